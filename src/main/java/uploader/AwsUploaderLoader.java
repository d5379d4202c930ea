/*
 * Creates an Uploader by reflectively calling the no-argument create() method on the factory
 * class, with the Method.invoke call routed through the interception runtime's MethodCall.
 * createFactory fills a MethodInfo describing that invoke call, and CreateCall either performs the
 * real reflective call or hands it to the aspect. An Exception of any kind is logged and yields
 * null. Any other Throwable is rethrown unchecked.
 */
package uploader;

import com.renvozo.library.mtajx.runtime.MethodCall;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.puff.uploader.wrapper.AwsUploaderFactoryImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.aspect.TelephonyInvokeAspect;
import logging.SdkLog;

public class AwsUploaderLoader {
    private static Class factoryClass;
    public static Uploader createFactory() {
        Uploader uploader = null;
        try {
            // The class is cached in a static field, so only the first call assigns it.
            if (factoryClass == null) {
                factoryClass = AwsUploaderFactoryImpl.class;

            }
            Method method = factoryClass.getMethod("create");
            // The reflective call to the factory's static create() goes through the interception runtime
            MethodInfo methodInfo = new MethodInfo(new Object[]{null, new Object[0]}, "invoke", new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
            methodInfo.setThat(method);
            methodInfo.setCallerClass("com.renvozo.puff.uploader.wrapper.AwsUploaderFactory");
            methodInfo.setCallerPackage("com.renvozo.puff.uploader.wrapper");
            methodInfo.setMethodName("invoke");
            methodInfo.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
            methodInfo.setTargetClass("java.lang.reflect.Method");
            // A ClassCastException here is an Exception, so it is logged and the method returns
            // null.
            uploader = (Uploader) new CreateCall(methodInfo).invoke();
        } catch (Exception e) {
            SdkLog.error(e, "aws uploader create failed");
        } catch (Throwable thrown) {
            // Errors are not swallowed like Exceptions; sneakyThrow rethrows them as they are.
            throw sneakyThrow(thrown);
        }
        return uploader;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class CreateCall extends MethodCall {
        public CreateCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // The args array matches the MethodInfo built in createFactory: args[0] is the
            // receiver (null, as for a static method) and args[1] is the argument array passed on
            // to invoke.
            Object[] args = this.getArgs();
            Object target = args[0];
            Object[] params = (Object[]) args[1];
            return ((Method)this.getThat()).invoke(target, params);
        }

        @Override
        public Object redirect() throws Throwable {
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }
    }
}
