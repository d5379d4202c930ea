/*
 * Holds integer resource ids for six string resources of the scheme package; the private
 * constructor blocks instantiation.
 */
package com.renvozo.scheme;

public final class R$string {
    /** R.string */
    public static final int meitu_scheme_choose_file = 2131887096;
    public static final int meitu_scheme_download_failed = 2131887097;
    public static final int meitu_scheme_pic_save_at = 2131887098;
    public static final int meitu_scheme_pic_save_pop = 2131887099;
    public static final int meitu_scheme_saving = 2131887100;
    public static final int meitu_scheme_start_download = 2131887101;

    private R$string() {}
}
