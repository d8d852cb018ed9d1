/*
 * Static, application-wide registry of Swing actions by name, plus a decorator that fills an
 * action's name, mnemonic, icons, accelerator and descriptions from a resource bundle. Entries are
 * found by key prefix: for key "open" the bundle is read at "open.name", "open.icon",
 * "open.accelerator" and so on.
 */
package se.belbezo.facilialib.gui.workbench;

import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;

import se.belbezo.facilialib.resources.Resources;

public class ActionRepository
{
    /**
     * Registering a name again replaces the earlier action.
     */
    private static ActionMap actionMap = new ActionMap();
    private static String bundleName = Resources.getPackagePrefix()
        + "resources.ButtonBundle";
    /**
     * Loaded on the first decorate call and kept; calling setBundleName after that has no effect
     * on later decorations.
     */
    private static ResourceBundle bundle;

    public static Object[] getKeys()
    {
        return actionMap.allKeys();
    }

    public static Action get(String name)
    {
        // Returns null when nothing is registered under name.
        return actionMap.get(name);
    }

    public static void registerAction(String name, Action action)
    {
        actionMap.put(name, action);
    }

    /**
     * Enables or disables an action with given name, if it is registered.
     */
    public static void setEnabled(String name, boolean enabled)
    {
        Action action = actionMap.get(name);
        if (action != null)
        {
            action.setEnabled(enabled);
        }
    }

    public static void setBundleName(String bundlename)
    {
        ActionRepository.bundleName = bundlename;
    }

    public static void decorate(AbstractAction action, String key)
    {
        if (bundle == null) bundle = ResourceBundle.getBundle(bundleName);

        // Only the name is required: a missing ".name" entry makes ResourceBundle throw
        // MissingResourceException out of this method, while each later entry sits in its own try
        // so a missing one just leaves that property unset.
        String name = bundle.getString(key + ".name");

        action.putValue(Action.NAME, name);
        try
        {
            action.putValue(Action.MNEMONIC_KEY,
                bundle.getObject(key + ".mnemonic"));
        }
        catch (Exception e)
        {}
        try
        {
            action.putValue(Action.SMALL_ICON, getSmallIcon(key));
        }
        catch (Exception e)
        {}
        try
        {
            // The large icon variants go under these custom keys, which are not standard Action
            // keys, so only code asking for these exact strings uses them.
            action.putValue("___LargeIcon___",
                bundle.getObject(key + ".largeIcon"));
        }
        catch (Exception e)
        {}
        try
        {
            action.putValue("___LargePressedIcon___",
                bundle.getObject(key + ".largePressedIcon"));
        }
        catch (Exception e)
        {}
        try
        {
            action.putValue("___LargeRolloverIcon___",
                bundle.getObject(key + ".largeRolloverIcon"));
        }
        catch (Exception e)
        {}
        try
        {
            action.putValue("___LargeDisabledIcon___",
                bundle.getObject(key + ".largeDisabledIcon"));
        }
        catch (Exception e)
        {}
        try
        {
            action.putValue(Action.ACCELERATOR_KEY,
                bundle.getObject(key + ".accelerator"));
        }
        catch (Exception e)
        {}
        try
        {
            action.putValue(Action.SHORT_DESCRIPTION,
                bundle.getString(key + ".shortDescription"));
        }
        catch (Exception e)
        {
        }

        try
        {
            action.putValue(Action.LONG_DESCRIPTION,
                bundle.getString(key + ".longDescription"));
        }
        catch (Exception e)
        {}

    }

    /**
     * Reads the bundle field, which is only assigned in decorate.
     */
    public static Icon getSmallIcon(String key)
    {
        return (Icon) bundle.getObject(key + ".icon");
    }

}
