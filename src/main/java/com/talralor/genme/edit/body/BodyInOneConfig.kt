package com.talralor.genme.edit.body

class BodyInOneConfig(){
    companion object{
        /**
         * These are the same four keys as EditBodyViewModel.bodyModelKeys, in a different order.
         */
        val bodyInOneKeys = listOf(
            "MTAi_BodyInOneNeck_Image",
            "MTAi_BodyInOneBox",
            "MTAi_BodyInOneBreast_Image",
            "MTAi_BodyInOnePose_Image"
        )
    }
}
