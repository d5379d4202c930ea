package com.renvozo.library.account.util.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean.DataBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** SSO login: the accounts other apps share are kept, the first is offered, and removing it offers the next. */
public class SsoLoginCacheTest {
    private static DataBean account(String uid) {
        DataBean bean = new DataBean();
        bean.setUid(uid);
        bean.setClient_id("client-" + uid);
        return bean;
    }

    @Test
    public void sharedAccountsAreOfferedInTurn() {
        DataBean a = account("1");
        DataBean b = account("2");
        SsoLoginCache.INSTANCE.setBeans(new ArrayList<>(Arrays.asList(a, b)));
        assertSame(a, SsoLoginCache.INSTANCE.getCurrentBean());
        assertSame(b, SsoLoginCache.findByUid("2"));

        SsoLoginCache.INSTANCE.removeBean(a);
        assertSame(b, SsoLoginCache.INSTANCE.getCurrentBean());
        assertNull(SsoLoginCache.findByUid("1"));

        SsoLoginCache.INSTANCE.setBeans(null);
        assertNull(SsoLoginCache.INSTANCE.getCurrentBean());
        assertFalse(SsoLoginCache.INSTANCE.isAvailable());
    }
}
