/*
 * Predicate over ASM instruction nodes: true only when the opcode equals one of seven fixed
 * values, false for every other opcode.
 */
package com.renvozo.library.appcia.plugin.trace

import org.objectweb.asm.tree.AbstractInsnNode

internal object IcarusExitInsnPredicate : Function1<AbstractInsnNode, Boolean> {
    // 方法返回或抛出异常的指令
    override fun invoke(insn: AbstractInsnNode): Boolean {
        return insn.opcode == 177 || insn.opcode == 172 || insn.opcode == 174 || insn.opcode == 176 ||
                insn.opcode == 173 || insn.opcode == 175 || insn.opcode == 191
    }

}
