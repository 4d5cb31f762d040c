/*
 * Application subclass that, when its base context is attached, runs the base implementation first
 * and then installs Helper with this application instance.
 */
package com.dravivia;

import android.app.Application;
import android.content.Context;

import com.secneo.mmb.Helper;

public class MyApplication extends Application {
    
    @Override
    protected void attachBaseContext(Context base) { 
        super.attachBaseContext(base);
        
        Helper.install(MyApplication.this);
    }

}
