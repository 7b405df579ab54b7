package com.tcs.socialsoccer.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tcs.socialsoccer.R;

/**
 * This class is used to create our custom Toasts.
 */
public class ToastUtils {

    /**
     * message must not be null. The generic error text, matched ignoring case, is never shown.
     * This toast hides the icon.
     */
    public static void showShortToast(Context context, String message) {
        if (context != null && !message.equalsIgnoreCase("An error occured. Please try again later")) {
            createToastMessage(context, message, true);
        }
    }

    /**
     * <br/>
     * Description: Create custom toast to show the error</br>
     * Methods Name: showCustomErrorToast</br>
     *
     * @param context A Context Object accepting context
     * @param message A string Object accepting message to be shown
     * @return nothing
     */
    public static void showCustomErrorToast(Context context, String message) {
        // Same filter as showShortToast, but the icon stays visible.
        if (context != null && !message.equalsIgnoreCase("An error occured. Please try again later")) {
            createToastMessage(context, message, false);
        }
    }

    /**
     * This method is used to create the custom toast.
     *
     * @param context     A Context Object accepting context
     * @param message     A string Object accepting message to be shown
     * @param noIconToast true to hide the icon of the toast
     */
    private static void createToastMessage(Context context, String message, boolean noIconToast) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        View tostRoot = inflater.inflate(R.layout.custom_error_toast, null);
        TextView textview = (TextView) (tostRoot.findViewById(R.id.errorView));
        textview.setText(message);

        // The layout must contain views with ids errorView and icon, or these lookups fail.
        if (noIconToast == true) {
            (tostRoot.findViewById(R.id.icon)).setVisibility(View.GONE);
        }

        Toast toast = new Toast(context);
        toast.setView(tostRoot);
        // Centred on screen with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * <br/>
     * Description: to show normal long toast</br>
     * Methods Name: showNormalLongToast</br>
     *
     * @param context A Context Object accepting context
     * @param message A string Object accepting message to be shown
     * @return nothing
     */
    public static void showNormalLongToast(Context context, String message) {
        // The "" + message concatenation shows the text "null" for a null message instead of
        // throwing; no text is filtered here.
        if (context != null)
            Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
    }

    /**
     * <br/>
     * Description: to show normal short toast</br>
     * Methods Name: showNormalShortToast</br>
     *
     * @param context A Context Object accepting context
     * @param message A string Object accepting message to be shown
     * @return nothing
     */
    public static void showNormalShortToast(Context context, String message) {
        if (context != null)
            Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }
}
