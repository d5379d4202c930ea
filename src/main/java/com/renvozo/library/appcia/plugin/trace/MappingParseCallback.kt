package com.renvozo.library.appcia.plugin.trace

internal class MappingParseCallback : Function1<Int, Unit> {
    private val generator: MappingGenerator?
    private val variantName: String?

    constructor(generator: MappingGenerator?, variantName: String?) {
        // The generator reference is kept and passed on when parsing.
        this.generator = generator
        this.variantName = variantName
    }

    override fun invoke(value: Int) {
        MappingGenerator.parseOldMapping(generator, variantName, value)
    }

}
