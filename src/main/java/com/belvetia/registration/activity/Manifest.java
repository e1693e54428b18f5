/*
 * Holds the app's custom push-receive permission name as a string constant, so broadcast senders
 * and receivers can require the same value.
 */
package com.belvetia.registration.activity;

/**
 * 应用自定义的permission，用于权限验证
 */
public final class Manifest {
    public final static class permission {
        /**
         * com.belvetia.registration.activity : 指定为本项目的包名进行其他app的拦截
         * MIPUSH_RECEIVE : 自定义permission的名字
         * 在广播发送和接收时，都需要申请带有com.belvetia.registration.activity + MIPUSH_RECEIVE权限,然后接收进程才能接收到推送的广播
         */
        public final static String MIPUSH_RECEIVE = "com.belvetia.registration.activity.permission.MIPUSH_RECEIVE";
    }
}
