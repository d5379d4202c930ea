/*
 * PuffBean subtype that only forwards its constructor arguments, plus a factory for the fixed
 * pullCall result with code 9999 whose message says it can be ignored.
 */
package com.renvozo.puff.interceptor;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;

public class PuffCommand extends PuffBean {

    public PuffCommand(String filePath, String processor, PuffFileType fileType, PuffOption option) {
        super(filePath, processor, fileType, option);
    }

    public static Puff.Result createCommandResponse() {
        Puff.Error error = new Puff.Error("pullCall", "You can ignore this message.", 9999);
        return new Puff.Result(error);
    }
}
