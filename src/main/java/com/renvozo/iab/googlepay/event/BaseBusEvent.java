package com.renvozo.iab.googlepay.event;

/** Base of the events the billing parts post on the event bus. */
public class BaseBusEvent {
}
