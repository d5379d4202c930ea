package com.renvozo.pug.core

/**
 * Has no members. Instances only serve as the argument to PugImplEnum.init.
 */
class PugConfig
