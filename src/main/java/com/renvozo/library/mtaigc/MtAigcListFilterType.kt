/*
 * Three filter choices: by Gid, by Uid, or by both.
 */
package com.renvozo.library.mtaigc

enum class MtAigcListFilterType {
    Gid, Uid, UidAndGid
}
