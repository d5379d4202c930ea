/*
 * Builds, once per process, a flat list of A/B experiment entries by reflectively calling each
 * ABTest-annotated public method of ABTestSuite and grouping the returned codes under header
 * items. loadItems fills two shared static lists under the class lock: groups, a list of
 * header-led groups, and cachedItems, their concatenation. hasEnabledPeer calls loadItems and then
 * reads groups, so both methods work on the same cached state. Both reflective call sites go
 * through MethodInvoker, a MethodInvocation subclass wrapping Method.invoke.
 */
package com.talralor.genme.testab;

import android.text.TextUtils;

import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.util.Debug.Debug;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.data.bean.BaseBean;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.aspect.TelephonyInvokeAspect;

public class TestABCodeParser {

    /**
     * Flattened result of loadItems; null until the first call builds it, then the same list
     * object is returned on every later call.
     */
    private static List<ABItem> cachedItems;

    /**
     * Sorted groups, each an ABItem header followed by its coded entries; replaced by a new list
     * at the start of the one-time build and read by hasEnabledPeer.
     */
    private static List<List<ABItem>> groups;

    /**
     * Returns the cached entries, building them on first use. Failures inside the scan are only
     * printed, so whatever was collected before the failure is still grouped, sorted and cached
     * for good; any Throwable escaping the locked block is rethrown unchanged through sneakyThrow.
     */
    public static List<ABItem> loadItems() {
        try {
            // This is the same monitor taken by the synchronized static hasEnabledPeer, so the
            // build never overlaps a lookup.
            synchronized (TestABCodeParser.class) {
                if (cachedItems == null) {
                    Map<String, List<ABItem>> groupNameToItemMap = new HashMap<>(16);
                    groups = new ArrayList<List<ABItem>>();
                    try {
                        // getMethods returns only public methods, inherited ones from Object
                        // included; only those carrying ABTest are used below.
                        Method[] classes = ABTestSuite.class.getMethods();
                        // One instance serves as the receiver for every annotated method call.
                        Object obj = ABTestSuite.class.newInstance();
                        MethodInfo orm;
                        for (Method method : classes) {
                            if (method.isAnnotationPresent(ABTest.class)) {
                                for (Annotation annotation : method.getAnnotations()) {
                                    ABTest ormTest = (ABTest) annotation;
                                    // A non-empty category means the method returns a single
                                    // Integer code that joins the shared list for that category;
                                    // an empty category means it returns an int pair that forms a
                                    // group of its own.
                                    if (!TextUtils.isEmpty(ormTest.categroy())) {
                                        String categroy = ormTest.categroy();
                                        List<ABItem> mStringABItemList = groupNameToItemMap.get(categroy);
                                        // The first method seen for a category starts its list;
                                        // later ones append to it, and the put below stores the
                                        // same list again.
                                        if (mStringABItemList == null) {
                                            mStringABItemList = new ArrayList<ABItem>();
                                        }
                                        // Arguments are packed as Method.invoke expects them: the
                                        // receiver, then an empty argument array, so the annotated
                                        // method is called with no arguments.
                                        Object[] objArr2 = new Object[0];
                                        Object[] indexQ = new Object[2];
                                        indexQ[0] = obj;
                                        indexQ[1] = objArr2;
                                        Class[] clsArr = {Object.class, Object[].class};
                                        // Reflective call of the annotated method, routed through the mtajx invocation wrapper
                                        orm = new MethodInfo(indexQ, "invoke", clsArr, Object.class, false, true, false);
                                        orm.setThat(method);
                                        orm.setCallerClass("com.talralor.genme.testab.TestABCodeParser");
                                        orm.setCallerPackage("com.talralor.genme.testab");
                                        orm.setMethodName("invoke");
                                        orm.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                                        orm.setTargetClass("java.lang.reflect.Method");
                                        // The result is unboxed from Integer; a null or
                                        // non-Integer return throws and ends the scan through the
                                        // catches below.
                                        int code = (Integer) new MethodInvoker(orm).invoke();
                                        // With describe() "Foo" and a returned 12, the entry text
                                        // becomes Foo(正式:12).
                                        String des = ormTest.describe() + "(正式:" + code + ")";
                                        ABItem modelQ = new ABItem(des, code);
                                        mStringABItemList.add(modelQ);
                                        groupNameToItemMap.put(categroy, mStringABItemList);
                                    } else {
                                        List<ABItem> items = new ArrayList<ABItem>();
                                        Object[] objArr3 = new Object[0];
                                        Object[] objArr4 = new Object[2];
                                        objArr4[0] = obj;
                                        objArr4[1] = objArr3;
                                        Class[] mMethodInfo1 = new Class[2];
                                        mMethodInfo1[0] = Object.class;
                                        mMethodInfo1[1] = Object[].class;
                                        orm = new MethodInfo(objArr4, "invoke", mMethodInfo1, Object.class, false, true, false);
                                        orm.setThat(method);
                                        orm.setCallerClass("com.talralor.genme.testab.TestABCodeParser");
                                        orm.setCallerPackage("com.talralor.genme.testab");
                                        orm.setMethodName("invoke");
                                        orm.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                                        orm.setTargetClass("java.lang.reflect.Method");
                                        // Uncategorised methods return {experiment code, control code}
                                        int[] intArr = (int[]) new MethodInvoker(orm).invoke();
                                        // Resulting group: a header named by describe() with code
                                        // 0, then one entry for each of the two array values; an
                                        // array shorter than two elements throws and ends the
                                        // scan.
                                        items.add(new ABItem(true, ormTest.describe()));
                                        items.add(new ABItem("实验组(正式:" + intArr[0] + ")", intArr[0]));
                                        items.add(new ABItem("对照组(正式:" + intArr[1] + ")", intArr[1]));
                                        groups.add(items);
                                    }
                                }
                            }
                        }
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each category becomes one group: a header item named by the category,
                    // followed by its entries in the order they were found.
                    for (String mapKey : groupNameToItemMap.keySet()) {
                        List<ABItem> itemsCache = groupNameToItemMap.get(mapKey);
                        if (itemsCache != null) {
                            List<ABItem> items2 = new ArrayList<ABItem>();
                            items2.add(new ABItem(true, mapKey));
                            items2.addAll(itemsCache);
                            groups.add(items2);
                        }
                    }
                    // Groups with at least one entry after the header sort by that first entry's
                    // code, highest first, and a group holding only its header sorts after them.
                    // E.g. groups whose second items have codes 7 and 3 order as 7 then 3.
                    Collections.sort(groups, new Comparator<List<ABItem>>() {
                        @Override
                        public int compare(List<ABItem> o1, List<ABItem> o2) {
                            if (o1.size() > 1 && o2.size() > 1) {
                                return Integer.compare(o2.get(1).getCode(), o1.get(1).getCode());
                            }
                            return Integer.compare(o1.size() > 1 ? 0 : 1, o2.size() > 1 ? 0 : 1);
                        }
                    });
                    // Concatenating the sorted groups places each header directly before its own
                    // entries.
                    cachedItems = new ArrayList<ABItem>();
                    for (int index = 0; index < groups.size(); index++) {
                        cachedItems.addAll(groups.get(index));
                    }
                }
                // Logged on every call, not only after the build.
                Debug.m("TestABCodeParser", cachedItems.size() + "]ABCodeParser.getABItem: " + cachedItems.toString());
                return cachedItems;
            }
        } catch (Throwable th) {
            // sneakyThrow never returns; writing throw here marks this path as ending.
            throw sneakyThrow(th);
        }
    }

    /**
     * True only when isNetStateB holds and another entry in the group containing code is in
     * AppConfigHelper.getPendingIds(). E.g. for a group [header, 101, 102], asking about 101 gives
     * true if the pending ids contain 102, and false if they contain only 101.
     */
    public synchronized static boolean hasEnabledPeer(int code) {
        if (!AppConfigHelper.instance.isNetStateB()) {
            return false;
        }
        // Builds the cache first so groups is filled; taking the class lock again inside loadItems
        // is allowed because Java monitors are reentrant.
        loadItems();
        if (groups == null || groups.isEmpty()) {
            return false;
        }
        List<ABItem> currentGroup = null;
        // The break leaves only the inner loop, so if code appears in several groups the last such
        // group is used; every header keeps the default code 0, so a code of 0 matches each group
        // and picks the last one.
        for (List<ABItem> group : groups) {
            for (ABItem abItem : group) {
                if (abItem.getCode() == code) {
                    currentGroup = group;
                    break;
                }
            }
        }
        if (currentGroup == null) {
            return false;
        }
        for (ABItem abItem : currentGroup) {
            // The entry for code itself is skipped, and the null and empty checks run before
            // contains, so a missing pending list yields false.
            if (abItem.getCode() != code && AppConfigHelper.getPendingIds() != null && !AppConfigHelper.getPendingIds().isEmpty() && AppConfigHelper.getPendingIds().contains(abItem.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invocation wrapper whose args array is {receiver, Object[] arguments} and whose getThat() is
     * the java.lang.reflect.Method to call, as set up in loadItems.
     */
    public static class MethodInvoker extends MethodInvocation {
        public MethodInvoker(MethodInfo mi) {
            super(mi);
        }

        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            Object[] args = getArgs();
            Object target = args[0];
            Object[] args1 = (Object[]) args[1];
            return ((Method) getThat()).invoke(target, args1);
        }

        @Override
        public Object redirect() throws Throwable {
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }

    }

    /**
     * One row of the list: either a header (isHead true, Name set, code 0) from the first
     * constructor, or an entry (codeDes and code set, Name null) from the second.
     */
    public static class ABItem extends BaseBean {

        boolean isHead;
        String Name;
        int code;
        /**
         * Display text for entries, such as a description followed by the code; headers leave it
         * null.
         */
        public String codeDes;

        public ABItem(boolean isHead, String name) {
            this.isHead = isHead;
            Name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return Name;
        }

        public boolean isHead() {
            return isHead;
        }

        /**
         * groups and cachedItems hold the same ABItem objects, so a setter changes every later
         * loadItems result and what hasEnabledPeer compares.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public void setHead(boolean head) {
            isHead = head;
        }

        public void setName(String name) {
            Name = name;
        }

        public ABItem(String des, int code) {
            this.code = code;
            this.codeDes = des;
        }
    }

    /**
     * Rethrows e without wrapping; the unchecked cast to T lets a checked exception leave a method
     * that does not declare it, and no RuntimeException is ever returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
