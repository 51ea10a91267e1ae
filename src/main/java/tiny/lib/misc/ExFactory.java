package tiny.lib.misc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import unnamed.AppContextHolder;
import unnamed.Logger;

/**
 * An instance factory.
 * Provides means to implement an interface/implementation
 * pattern with application wide instances
 */
public final class ExFactory extends AppContextHolder {
    /**
     * The UI handler.
     */
    private static Handler uiHandler;
    
    /**
     * Alternative layout inflater.
     */
    private static LayoutInflater layoutInflater;

    /**
     * The UI thread.
     */
    private static Thread uiThread;
    
    /**
     * The UI Looper object.
     */
    private static Looper uiLooper;

    /**
     * Blocking object.
     */
    private static final Object lock = new Object();

    /**
     * Class interfaces map.
     */
    private static HashMap aliases = new HashMap();
    
    /**
     * Pre-created instances map.
     */
    private static HashMap instances = new HashMap();

    /**
     * Initialize an instance storage with an context
     * 
     * @param context
     */
    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so stored instances do not hold
        // an activity.
        appContext = context.getApplicationContext();
        layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Creates the UI thread handler once
     */
    public static void createUiHandler() {
        // Runs the setup only once; later calls keep the first handler, thread and looper.
        if (uiHandler == null) {
            uiThread = Looper.getMainLooper().getThread();
            Logger.d("ExFactory.createUiHandler(threadId=%s)", uiThread.getId());
            // Bound to the main looper, so posted runnables run on the UI thread whatever thread
            // calls post.
            uiHandler = new Handler(Looper.getMainLooper());
            uiLooper = Looper.getMainLooper();
        }
    }
    
    /**
     * Returns true if the current thread is UI thread
     * 
     * @return
     */
    public static boolean isUiThread() {
        // False until createUiHandler has run, because uiThread is still null.
        return Thread.currentThread() == uiThread;
    }
    
    /**
     * Put runnable into UI thread queue
     *  
     * @param r
     */
    public static void post(Runnable r) {
        // Requires createUiHandler to have run first.
        Logger.assertTrue(uiHandler != null, "ExFactory does not initialized");
        uiHandler.post(r);
    }
    
    /**
     * Returns an UI looper object
     * 
     * @return
     */
    public static Looper getUiLooper() {
        return uiLooper;
    }
    
    /**
     * Put runnable into UI thread queue
     *  
     * @param r
     * @param delay
     */
    public static void postDelayed(Runnable r, long delay) {
        Logger.assertTrue(uiHandler != null, "ExFactory does not initialized");
        uiHandler.postDelayed(r, delay);
    }
    
    /**
     * Remove runnable from UI thread queue
     *  
     * @param r
     */
    public static void removeCallbacks(Runnable r) {
        Logger.assertTrue(uiHandler != null, "ExFactory does not initialized");
        uiHandler.removeCallbacks(r);
    }

    /**
     * Returns a type to be used for instantiation according to
     * the interface/implementation pair
     * 
     * @param interface_
     * @return the actual type to use as interface
     */
    @SuppressWarnings("unchecked")
    public static Class resolveAlias(Class interface_) {
        // Follows only one alias level; an alias of an alias is not resolved further.
        Class impl;

        synchronized (lock) {
            if ((impl = (Class)aliases.get(interface_)) != null) {
                interface_ = impl;
            }
        }

        return interface_;
    }
    
    /**
     * Returns an instance of scoped class.
     * 
     * @param interface_ required interface class
     * @return instance according to memory map
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> interface_) {
        // Creates instances with the application context stored by init; null before init.
        return (T) getOrCreate(interface_, appContext);
    }

    /**
     * Returns an instance of scoped class, creating it through a
     * (Context) constructor, a static createInstance(Context) method
     * or a no-argument constructor
     * 
     * @param interface_ required interface class
     * @param ctx object context
     * @return instance according to memory map
     */
    @SuppressWarnings("unchecked")
    private static Object getOrCreate(Class interface_, Context ctx) {
        // Tries a (Context) constructor, then a static createInstance(Context), then a no-argument
        // constructor; any failure in one step just moves to the next.
        Class impl;
        Object instance;
        Constructor ctor;
        Method met;

        // Alias lookup and cache read share the lock, but creation runs outside it, so two threads
        // may build an instance at once.
        synchronized (lock) {
            if ((impl = (Class)aliases.get(interface_)) != null) {
                interface_ = impl;
            }
            instance = instances.get(interface_);
        }

        if (instance == null) {
            if (instance == null) {
                try {
                    if ((ctor = interface_.getDeclaredConstructor(new Class[] { Context.class })) != null) {
                        ctor.setAccessible(true);
                        instance = ctor.newInstance(new Object[] { ctx });
                    }
                } catch (Exception e) {
                }
            }
    
            if (instance == null) {
                try {
                    if ((met = interface_.getDeclaredMethod("createInstance", new Class[] { Context.class })) != null) {
                        met.setAccessible(true);
                        // Invoked with a null receiver, so createInstance must be static.
                        instance = met.invoke(null, new Object[] { ctx });
                    }
                } catch (Exception e) {
                }            
            }

            if (instance == null) {
                try {
                    if ((ctor = interface_.getDeclaredConstructor(new Class[0])) != null) {
                        ctor.setAccessible(true);
                        instance = ctor.newInstance(new Object[0]);
                    }
                } catch (Exception e) {
                }
            }
    
            if (instance == null) {
                // All three ways failed or returned null.
                throw new InstantiationError("Instantiation of " + interface_.getName() + " failed");
            } else {
                synchronized (lock) {
                    Object savedInstance;
                    
                    // If another thread stored an instance first, that one is kept and this one is
                    // discarded, so every caller gets the same object.
                    if ((savedInstance = instances.get(interface_)) == null) {
                        instances.put(interface_, instance);
                        savedInstance = instance;
                    }
                    instance=savedInstance;
                }
            }
        }

        return instance;
    }

    /**
     * Binds an implementation class to an interface class. Instances
     * of the previous implementation and of the interface are dropped.
     * 
     * @param interface_
     * @param impl
     */
    @SuppressWarnings("unchecked")
    public static void bindAlias(Class interface_, Class impl) {
        // Drops the cached instances of the old implementation and of the interface so the next
        // getInstance builds from the new class.
        synchronized (lock) {
            if (aliases.containsKey(interface_)) {
                Class oldImpl = (Class)aliases.get(interface_);
                aliases.remove(interface_);
                instances.remove(oldImpl);
            }
            instances.remove(interface_);
            aliases.put(interface_, impl);
        }
    }
    
    /**
     * Binds an instance to some type. After this call
     * the same instance will be returned by getInstance
     * for the interface class
     * 
     * @param interface_
     * @param o
     */
    @SuppressWarnings("unchecked")
    public static void bindInstance(Class interface_, Object o) {
        // The instance is cached under its own class, and the interface is aliased to that class,
        // so getInstance(interface_) returns it.
        synchronized (lock) {
            if (aliases.containsKey(interface_)) {
                Class oldImpl = (Class)aliases.get(interface_);
                aliases.remove(interface_);
                instances.remove(oldImpl);
            }
            instances.remove(interface_);
            aliases.put(interface_, o.getClass());
            instances.put(o.getClass(), o);
        }
    }
}
