/*
 * Caches program ids by the joined vertex and fragment source, so ShaderHelper.buildProgram runs
 * once per distinct source pair.
 */
package com.renvozo.core.mbccore.gl.constants;

import com.renvozo.core.mbccore.gl.utils.ShaderHelper;

import java.util.HashMap;
import java.util.Map;

//项目Shader程序池 公用Shader 仅需要传入顶点源码和片元源码，fetchProgramFromPool即可获取ProgramId
public class MBCProgramPool
{
    private Map<String , Integer> mProgramPool;

    public MBCProgramPool(){
        mProgramPool = new HashMap<>(16);
    }

    /**
     * Whatever id buildProgram returns is cached, so a pair is not rebuilt until release().
     */
    public int fetchProgramFromPool(String vec,String frag){

        String key = "v: " + vec + "- f: " + frag;
        Integer programId = mProgramPool.get(key);

        if ( programId == null )
        {
            programId = new Integer( ShaderHelper.buildProgram(vec, frag));
            mProgramPool.put(key,programId);
        }

        return programId;
    }

    /**
     * Only forgets the ids, so the next fetch for a pair builds it again.
     */
    public void release() {
        mProgramPool.clear();
    }
}
