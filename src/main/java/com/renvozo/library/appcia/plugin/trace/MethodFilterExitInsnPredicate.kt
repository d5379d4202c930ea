/*
 * Same test as the other exit predicate: an ASM instruction node matches only if its opcode is one
 * of seven fixed values.
 */
package com.renvozo.library.appcia.plugin.trace

import org.objectweb.asm.tree.AbstractInsnNode

internal object MethodFilterExitInsnPredicate : Function1<AbstractInsnNode, Boolean> {
    // 方法返回或抛出异常的指令
    override fun invoke(insn: AbstractInsnNode): Boolean {
        return insn.opcode == 177 || insn.opcode == 172 || insn.opcode == 174 || insn.opcode == 176 ||
                insn.opcode == 173 || insn.opcode == 175 || insn.opcode == 191
    }

}
