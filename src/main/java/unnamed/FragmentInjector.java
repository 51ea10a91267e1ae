package unnamed;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Injects annotated views into fragment fields and inflates the layout declared on the fragment class hierarchy.
 */
public final class FragmentInjector
{
	/**
	 * Fills fields tagged ConfigKey, from the fragment's class up to but not including stopType
	 * (Fragment when null), with views found by resource name.
	 */
	public static void injectViews(final Fragment fragment, View view, Class stopType)
	{
		final Class startType = fragment.getClass();

		if (stopType == null)
			stopType = Fragment.class;

		try
		{
			Class type = startType;
			List<AnnotatedValue> fields = new ArrayList<AnnotatedValue>();
			HashMap<String, Integer> viewIds = new HashMap<String, Integer>();

			while (type != null && !type.equals(stopType))
			{
				for (final Field field : type.getDeclaredFields())
				{
					ConfigKey key = field.getAnnotation(ConfigKey.class);
					if (key != null)
					{
						field.setAccessible(true);
						fields.add(new AnnotatedValue(field, key));
						// Null placeholder; loadResourceIds fills in the ids, and a name left null
						// fails below.
						viewIds.put(key.name(), null);
					}
				}
				type = type.getSuperclass();
			}

			if (view == null)
				view = fragment.getView();

			if (viewIds.size() > 0)
			{
				ResourceInjector.loadResourceIds(viewIds);
				for (final AnnotatedValue binding : fields)
				{
					final Integer viewId = viewIds.get(((ConfigKey) binding.annotation).name());

					if (viewId == null)
						throw new NullPointerException("Can't resolve resource " + ((ConfigKey) binding.annotation).name());

					final View fieldView = view.findViewById(viewId);
					if (fieldView != null)
					{
						// Required views and buttons get the fragment as click listener, so such a
						// fragment must implement View.OnClickListener or this cast fails.
						if (((ConfigKey) binding.annotation).required() || Button.class.isAssignableFrom(fieldView.getClass()))
							fieldView.setOnClickListener((View.OnClickListener) fragment);

						((Field) binding.value).set(fragment, fieldView);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Reflection errors are wrapped so callers only see unchecked exceptions.
			if (e instanceof RuntimeException)
				throw (RuntimeException) e;
			else
				throw new RuntimeException(e);
		}
	}

	/**
	 * Inflate the layout declared by the most generic annotated class in the fragment's class hierarchy.
	 *
	 * @param fragment      Fragment whose class hierarchy is searched.
	 * @param inflater      {@link android.view.LayoutInflater} to inflate with.
	 * @param root          {@link ViewGroup} used as parent for layout parameters; the view is not attached.
	 *
	 * @return {@link View} inflated or <code>null</code> if no class declares a layout.
	 */
	public static View inflateLayout(final Fragment fragment, final LayoutInflater inflater, final ViewGroup root)
	{
		final Class startType = fragment.getClass();
		final Stack<LayoutBinding> classLayouts = new Stack<LayoutBinding>();

		// Find out layouts to inflate
		Class type = startType;
		// Pushing from subclass to superclass makes the stack pop the most generic class first.
		while (type != null && !type.equals(Fragment.class))
		{
			classLayouts.push(new LayoutBinding(type));
			type = type.getSuperclass();
		}

		// inflate the first layout found, from most generic to most specific
		try
		{
			while (!classLayouts.empty())
			{
				LayoutBinding classLayout = classLayouts.pop();
				if (classLayout.annotation != null)
				{
					int layoutId = ResourceInjector.resolveResourceId(classLayout.annotation.layoutName());
					return inflater.inflate(layoutId, root, false);
				}
			}
		}
		catch (Exception e)
		{
			// This cast itself throws ClassCastException if a checked exception ever arrives.
			throw (RuntimeException) e;
		}

		return null;
	}

}
