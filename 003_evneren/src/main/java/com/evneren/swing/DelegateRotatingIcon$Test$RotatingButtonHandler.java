package com.evneren.swing;
