package com.bradalin.base.setup;

import analytics3.config.ConfigData;

/**
 * Makes the analytics base config (channel, keys and server addresses) at setup.
 */
public interface IUDataFactory {
    ConfigData create();
}
