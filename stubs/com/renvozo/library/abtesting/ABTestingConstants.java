// Stand-in for the A/B testing SDK's constants: the start modes and the server environments.
package com.renvozo.library.abtesting;

public final class ABTestingConstants {
    public enum INIT_MODES { BLOCK_IN_BG, NON_BLOCK }

    public enum ENV_P_TYPE { ONLINE, TEST }
}
