package com.bradalin.base.setup;

import analytics3.config.ConfigData2;

/**
 * Makes the analytics base config (channel, keys and server addresses) at setup.
 */
public interface IUDataFactory {
    ConfigData2 create();
}
