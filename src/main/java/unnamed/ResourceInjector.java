/*
 * Binds Android objects to activity fields by reflection, using resource names instead of compiled
 * ids. Names from annotated fields and class annotations are resolved in batches through
 * LicenseHelper.resolveResources and kept in a static name-to-id cache shared by every entry
 * point. injectViews fills view fields and wires click listeners, and injectPreferences does the
 * same for Preference fields. applyContentLayout and applyPreferenceXml invoke per-class methods
 * with the resolved ids, base classes first. The four injection entry points rethrow failures as
 * RuntimeException.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.licensing.LicenseHelper;
import tiny.lib.misc.utils.ClassUtils;
import tiny.lib.misc.utils.StringUtil;

public final class ResourceInjector {
	/**
	 * Name-to-id cache that only successful batch resolution fills; entries are added and never
	 * removed.
	 */
	private static HashMap resourceIdCache = new HashMap();
	
	/**
	 * Fills in the value for each key of resolveMap, reusing cached ids and resolving the rest in
	 * one batch.
	 */
	static void loadResourceIds(HashMap resolveMap) {
		resolveResourceIds(resolveMap, true);
	}
	
	private static void resolveResourceIds(HashMap resolveMap, boolean useCache) {
		// Class check done before any batch resolution
		ClassUtils.verify(ExportedMarker.class);
		
		ArrayList resolveList = new ArrayList();
		
		// With the cache on, cached names are filled at once and only misses join the batch. For
		// example, keys a and b with a cached as 7 put a=7 and send only b. An empty key stops the
		// whole call with an exception.
		if (useCache) {
			// Overwriting the value of a key already in the map is not a structural change, so
			// this loop over keySet does not trigger ConcurrentModificationException.
			for (String key : (Set<String>) resolveMap.keySet()) {
				if (StringUtil.isEmpty(key)) {
					throw new RuntimeException("Can't resolve resource " + key);
				} else {
					Integer resourceId = (Integer)resourceIdCache.get(key);
					
					if (resourceId != null) {
						resolveMap.put(key, resourceId);
					} else {
						resolveList.add(key);
					}
				}
			}
		} else {
			resolveList.addAll(resolveMap.keySet());
		}
				
		// names and ids are parallel arrays, and resolveResources fills ids[i] for names[i]. A
		// false return fails the whole batch. A 0 id throws NotFoundException for that name, after
		// earlier names in the batch have already been cached.
		if (resolveList.size() > 0) {
			String[] names = (String[])resolveList.toArray(new String[resolveList.size()]);
			int[] ids = new int[names.length];
		
			if (LicenseHelper.resolveResources(ExFactory.getAppContext(), names, ids)) {		
				for (int i = 0, l = names.length; i < l; i++) {
					if (ids[i] != 0) {
						resourceIdCache.put(names[i], ids[i]);		
						resolveMap.put(names[i], ids[i]);
					} else {
						throw new Resources.NotFoundException(names[i]);
					}
				}
			} else {
				throw new RuntimeException("General error in resources!");
			}
		}
	}
	
	/**
	 * Returns one id, from the cache when present and otherwise through a one-entry batch that
	 * skips the cache lookup already done here.
	 */
	static int resolveResourceId(String resourceName) {
		int resourceId = 0;
		
		if (StringUtil.isEmpty(resourceName)) {
			throw new RuntimeException("Can't resolve resource " + resourceName);
		} else {
			Integer cachedResId = (Integer)resourceIdCache.get(resourceName);

			if (cachedResId != null) {
				resourceId = cachedResId;
			} else {
				HashMap ht = new HashMap();
				ht.put(resourceName, null);				

				resolveResourceIds(ht, false);

				resourceId = (Integer)ht.get(resourceName);
			}
		}
				
		return resourceId;
	}

	/**
	 * Scans declared fields from the activity's own class up through stopClazz inclusive, because
	 * the loop stops at stopClazz's superclass; with no stopClazz it stops at Activity. For
	 * example, MyActivity extending BaseActivity with stopClazz BaseActivity scans both classes.
	 */
	public static void injectViews(Activity activity, View parentView, Class stopClazz) {	
		final Class activityClazz = activity.getClass();
		final Class stopSuperclass = stopClazz != null ? stopClazz.getSuperclass() : Activity.class;
		
		// The first child of android.R.id.content is the root of the layout set with
		// setContentView. This must run after the content view is set, or ContentView fields get
		// null and no action bar is found.
		View contentView = activity.findViewById(android.R.id.content);
		
		try {			
			Class currentClazz = activityClazz;
			View contentViewChild = null;
			
			if (contentView != null && contentView instanceof ViewGroup) {
				ViewGroup contentViewGroup = (ViewGroup) contentView;
				if (contentViewGroup.getChildCount() > 0) {
					contentViewChild = contentViewGroup.getChildAt(0);
				}
			}
			
			HashMap resolveMap = new HashMap();
			ActionBar actionBar = null;
			boolean isActionBarFound = false;
			ArrayList<AnnotatedValue> elements = new ArrayList<AnnotatedValue>();			
			
			while (currentClazz != null && !currentClazz.equals(stopSuperclass)) 
			{
				Field[] fields = currentClazz.getDeclaredFields();
				for (Field field : fields) {
					ConfigKey configAnnotation = field.getAnnotation(ConfigKey.class);
					
					if (configAnnotation != null) {
						field.setAccessible(true);
						elements.add(new AnnotatedValue(field, configAnnotation));
						// Only the name is queued here, and ids for all fields are resolved at
						// once after the walk. Two fields naming the same resource share one map
						// entry.
						resolveMap.put(configAnnotation.name(), null);
						
						continue;
					}				
					
					Injected injectedAnnotation = field.getAnnotation(Injected.class);
					
					if (injectedAnnotation != null) {
						field.setAccessible(true);

						switch (injectedAnnotation.kind()) {
							case ContentView:
								field.set(activity, contentViewChild);
								
								break;
								
							case ExActionBar:
								// The action bar is searched for once, and the result, even null,
								// is reused for every ExActionBar field.
								if (!isActionBarFound) {
									actionBar = findActionBarIn(contentViewChild);
									isActionBarFound = true;
								}
								field.set(activity, actionBar);
								
								break;
						}
						
						continue;
					}								
				}
				
				currentClazz = currentClazz.getSuperclass();
			}
																						
			if (resolveMap.size() > 0) {					
				// Any name that cannot be resolved throws here, so no ConfigKey field is set
				// unless every name resolved.
				loadResourceIds(resolveMap);

				for (int i = 0, count = elements.size(); i < count; i++) {
					AnnotatedValue binding = elements.get(i);
					
					Integer id = (Integer)resolveMap.get(((ConfigKey)binding.annotation).name());
					
					if (id != null) {
						View view = null;
						
						// A given parentView limits the lookup to that subtree. A view that is not
						// found leaves the field unchanged.
						if (parentView == null) {
							view = activity.findViewById(id);
						} else {
							view = parentView.findViewById(id);
						}
						
						if (view != null) {
							Class viewClass = view.getClass();
							
							// Required bindings and buttons get the activity as click listener, so
							// the activity must implement View.OnClickListener or this cast throws
							// ClassCastException. ImageButton needs its own check because it is
							// not a Button subclass.
							if (((ConfigKey)binding.annotation).required() || Button.class == viewClass || ImageButton.class == viewClass || Button.class.isAssignableFrom(viewClass)) {
								view.setOnClickListener((View.OnClickListener) activity);
							}
							
							((Field)binding.value).set(activity, view);
						}
					} else {
						throw new NullPointerException("Can't resolve resource " + ((ConfigKey)binding.annotation).name());
					}
				}
			}
			
			// Non-null only when some field asked for the action bar and one was found in the
			// content view.
			if (actionBar != null) {
				actionBar.setTitle(activity.getTitle());			
				actionBar.init();
				actionBar.refresh();
			}
		} catch (Exception ex) {			
			// Checked reflection exceptions such as IllegalAccessException are wrapped, and
			// runtime exceptions pass through as they are.
			throw (ex instanceof RuntimeException ? (RuntimeException)ex : new RuntimeException(ex));
		}		
	}
	
	/**
	 * Depth-first, pre-order search that returns the first ActionBar met; once one is found, the
	 * loop condition skips the remaining siblings.
	 */
	private static ActionBar findActionBarIn(View parentView) {
		ActionBar result = null;
		
		if (parentView != null) {
			if (parentView instanceof ActionBar) {
				result = (ActionBar) parentView;
			} else {
				if (parentView instanceof ViewGroup) {
					ViewGroup parentViewGroup = (ViewGroup) parentView;
					int count = parentViewGroup.getChildCount();
					
					for (int i = 0; result == null && i < count; i++) {
						View childView = parentViewGroup.getChildAt(i);
						
						result = findActionBarIn(childView);
					}
				}
			}
		}
		
		return result;
	}
	
	public static void applyContentLayout(Activity activity) {		
		
		Class currentClazz = activity.getClass();
		// Classes are pushed from the most derived up to, but not including, Activity, so popping
		// visits base classes first. With Base annotated a and Sub annotated b, the method for a
		// runs before the one for b.
		Stack<LayoutBinding> stack = new Stack();
		
		while (currentClazz != null && !currentClazz.equals(Activity.class)) {
			LayoutBinding methodExtractor = new LayoutBinding(currentClazz);
			stack.push(methodExtractor);			
			currentClazz = currentClazz.getSuperclass();
		}
		
		Exception error = null;
		
		try {
			while (!stack.empty()) {
				LayoutBinding methodExtractor = stack.pop();
				
				if (methodExtractor.annotation != null) {
					methodExtractor.method.invoke(activity, resolveResourceId(methodExtractor.annotation.layoutName()));
				}			
			}
		} catch (Exception ex) {
			error = ex;
		}
		
		if (error != null) {
			throw (error instanceof RuntimeException ? (RuntimeException)error : new RuntimeException("Applying ContentLayout failed", error));
		}		
	}	

	@SuppressWarnings("deprecation")
	public static void injectPreferences(PreferenceActivity activity, Class stopClazz) {
		Class currentClazz = activity.getClass();
		Exception error = null;
		
		try {
			// Unlike injectViews, stopClazz itself is excluded here, because the walk stops on
			// reaching it; the default stop is PreferenceActivity.
			Class stopSuperclass = stopClazz != null ? stopClazz : PreferenceActivity.class;
			HashMap resolveMap = new HashMap();
			ArrayList<AnnotatedValue> elements = new ArrayList<AnnotatedValue>();
			
			while (currentClazz != null && !currentClazz.equals(stopSuperclass)) 
			{
				Field[] fields = currentClazz.getDeclaredFields();
				for (Field field : fields) {
					ConfigOption preferenceKeyAnnotation;
					
					if (field.getAnnotation(ConfigOption.class) != null) {
						
						preferenceKeyAnnotation = field.getAnnotation(ConfigOption.class);
						
						if (preferenceKeyAnnotation != null) {
							field.setAccessible(true);
							resolveMap.put(preferenceKeyAnnotation.name(), null);						
							elements.add(new AnnotatedValue(field, preferenceKeyAnnotation));
						}
					} 
				}				
				
				currentClazz = currentClazz.getSuperclass();
			}			
			
			if (resolveMap.size() > 0) {				
				loadResourceIds(resolveMap);			

				for (int i = 0, count = elements.size(); i < count; i++) {
					AnnotatedValue binding = elements.get(i);										
					ConfigOption annotation = (ConfigOption)binding.annotation;										
					
					Integer id = (Integer)resolveMap.get(annotation.name());
					
					if (id != null) {
						// The resolved id is a string resource whose text is the preference key
						// passed to findPreference.
						Preference pref = activity.findPreference(activity.getString(id));
						// A missing preference throws only when the annotation's enabled() is
						// true; otherwise null is stored in the field.
						if (annotation.enabled() && pref == null) {
							throw new NullPointerException("Preference " + ((Field)binding.value).getName() + " requried");
						}
						((Field)binding.value).set(activity, pref);
						
						if (pref != null) {
							// Both listeners are the activity itself, so it must implement the
							// matching Preference listener interface or the cast throws.
							if (annotation.clickListener()) {
								pref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)activity);
							}
							if (annotation.changeListener()) {
								pref.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener)activity);
							}
						}						
					} else {
						throw new NullPointerException("Can't resolve resource " + annotation.name());
					}
				}
			} 
		} catch (Exception ex) {			
			error = ex;
		}		
		
		if (error != null) {
			throw (error instanceof RuntimeException ? (RuntimeException)error : new RuntimeException(error));
		}
	}	
	
	@SuppressWarnings("deprecation")
	public static void applyPreferenceXml(PreferenceActivity activity) {		
		
		Class currentClazz = activity.getClass();
		Stack<PreferenceInjector> stack = new Stack();
		int annotationCount = 0;
		
		// Each class below PreferenceActivity is wrapped and counted when annotated. When no class
		// is annotated, the method does nothing.
		while (currentClazz != null && !currentClazz.equals(PreferenceActivity.class)) {
			PreferenceInjector methodExtractor = new PreferenceInjector(currentClazz);
			
			if (methodExtractor.annotation != null) {
				annotationCount++;
			}
			
			stack.push(methodExtractor);			
			currentClazz = currentClazz.getSuperclass();
		}
		
		if (annotationCount > 0) {
			Exception error = null;
			
			try {
				// At most one class in the hierarchy may carry the annotation; two or more throw
				// before any preferences load.
				if (annotationCount > 1) {
					throw new RuntimeException("PreferenceXml ann defined for more that one class in hierarchy of " + activity.getClass().getName());						
				}
				
				while (!stack.empty()) {
					PreferenceInjector methodExtractor = stack.pop();					
					
					if (methodExtractor.annotation != null) {
						String sharedPreferencesName = null;
						
						// The shared preferences name comes from the literal name first, then the
						// string resource id, then the string resource name. When none is given,
						// the manager keeps its default name.
						if (!StringUtil.isEmpty(methodExtractor.annotation.sharedPreferencesName())) {							
							  sharedPreferencesName = methodExtractor.annotation.sharedPreferencesName();
						} else if (methodExtractor.annotation.sharedPreferencesNameResId() != 0) {
							sharedPreferencesName = activity.getString(methodExtractor.annotation.sharedPreferencesNameResId());
						} else if (!StringUtil.isEmpty(methodExtractor.annotation.sharedPreferencesNameResName())) {
							sharedPreferencesName = activity.getString(resolveResourceId(methodExtractor.annotation.sharedPreferencesNameResName()));						
						} 						
						
						// The name is set before the XML is added, so preferences created from it
						// use that file.
						if (!StringUtil.isEmpty(sharedPreferencesName)) {
							PreferenceManager pm = activity.getPreferenceManager();
							
							if (pm != null) {
								pm.setSharedPreferencesName(sharedPreferencesName);
							}
						}
						
						final int xml = resolveResourceId(methodExtractor.annotation.xmlResName());
						methodExtractor.addPreferencesMethod.invoke(activity, xml);
					}			
				}
			} catch (Exception ex) {
				error = ex;
			}
			
			if (error != null) {
				throw (error instanceof RuntimeException ? (RuntimeException)error : new RuntimeException("Applying PreferencesXml failed", error));
			}			
		}
	}
	
	private static final Random random = new Random();

	/**
	 * Returns any int from the shared Random, negative values and zero included; nothing prevents
	 * repeats.
	 */
	public static int nextRandomId() {
		return random.nextInt();
	}	
}
