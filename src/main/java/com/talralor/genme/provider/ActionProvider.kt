/*
 * Subclasses FileProvider unchanged, giving the app a provider class of its own to declare.
 */
package com.talralor.genme.provider

import androidx.core.content.FileProvider

class ActionProvider : FileProvider()
