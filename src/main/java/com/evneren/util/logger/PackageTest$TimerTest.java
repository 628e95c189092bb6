package com.evneren.util.logger;

// TimerTest is declared as an inner class of PackageTest.
