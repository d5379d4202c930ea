package com.renvozo.library.account.bean;

import java.io.Serializable;

/** Base of the account beans that are parsed from JSON and passed in intents. */
public class AccountSdkBaseBean implements Serializable {
}
