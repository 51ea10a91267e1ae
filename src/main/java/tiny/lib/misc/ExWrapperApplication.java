package tiny.lib.misc;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

import unnamed.Logger;

/**
 * An application wrapper.
 * Can substitute the base context's resources and
 * class loader with its own ones
 */
public class ExWrapperApplication extends ExApplication {
    /**
     * Wrapping context.
     */
    private Context baseContext;
    
    /**
     * Wrapping resources.
     */
    private WrapperResources resources;
    
    /**
     * Wrapping class loader.
     */
    private WrapperClassLoader wrappedClassLoader;
    
    /**
     * Returns the context passed to attachBaseContext, not the wrapper's own base.
     */
    @Override
    public Context getBaseContext() {
        return baseContext;
    }

    /**
     * Falls back to the platform class loader while no wrapping loader is installed.
     */
    @Override
    public ClassLoader getClassLoader() {
        return wrappedClassLoader != null ? wrappedClassLoader : super.getClassLoader();
    }

    /**
     * Falls back to the platform resources while no wrapping resources are installed.
     */
    @Override
    public Resources getResources() {
        return resources != null ? resources : super.getResources();
    }

    /**
     * Attaches the base context and installs the wrapping
     * resources and class loader when present
     * 
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Stored before super.attachBaseContext so getBaseContext already answers during
        // attachment.
        baseContext = newBase;

        newBase.getResources();
        // Resources stay null here, so the reflective replacement below does not run and
        // getResources falls back.
        resources = null;
        if (resources != null) {
            WrapperResources newResource = resources;
            try {
                Field recFld;
                Object recObj;
                
                // Replace the resources held by the package info
                recFld = baseContext.getClass().getDeclaredField("mPackageInfo");
                // Both fields are private platform fields, so access must be opened before reading
                // or writing them.
                recFld.setAccessible(true);
                recObj = recFld.get(baseContext);
                recFld = recObj.getClass().getDeclaredField("mResources");
                recFld.setAccessible(true);
                recFld.set(recObj, newResource);
                
                // Replace the resources held by the context itself
                recFld = baseContext.getClass().getDeclaredField("mResources");
                recFld.setAccessible(true);
                recFld.set(baseContext, newResource);
            } catch (NoSuchFieldException e) {
                // A missing field only gets logged; attachment still goes on with the unchanged
                // context.
                Logger.e(ExWrapperApplication.class.getSimpleName(), e);
            } catch (IllegalAccessException e) {
                Logger.e(ExWrapperApplication.class.getSimpleName(), e);
            }
        }
        
        // No wrapping class loader is installed
        newBase.getClassLoader();
        wrappedClassLoader = null;
        
        // Must run last, after the fields above are settled, so the platform sees the final
        // context.
        super.attachBaseContext(baseContext);
    }
}
