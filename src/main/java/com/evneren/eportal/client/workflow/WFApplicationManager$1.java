/*
 * Empty class whose only member is a constructor that does nothing.
 */
package com.evneren.eportal.client.workflow;

class WFApplicationManager$1 {

    WFApplicationManager$1() {
    }
}
