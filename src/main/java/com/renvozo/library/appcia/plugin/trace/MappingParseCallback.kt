package com.renvozo.library.appcia.plugin.trace

internal class MappingParseCallback : Function1<Int, Unit> {
    private val variantName: String?

    constructor(generator: MappingGenerator?, variantName: String?) {
        // The generator reference is dropped, and null is passed in its place.
        this.variantName = variantName
    }

    override fun invoke(value: Int) {
        MappingGenerator.parseOldMapping(null, variantName, value)
    }

}
