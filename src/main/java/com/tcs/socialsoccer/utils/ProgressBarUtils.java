package com.tcs.socialsoccer.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tcs.socialsoccer.R;

/**
 * Holds a single progress dialog shared by every caller, so at most one spinner is on screen at a
 * time.
 */
public class ProgressBarUtils
{
    /**
     * Null means the next show call builds a fresh dialog from the caller's context.
     */
    private static Dialog dialog;

    /**
     * <br/>
     * Description: shows progress spinner as progress dialog</br>
     * Methods Name: showProgress</br>
     *
     * @param context               A Context Object accepting context
     * @param mProgressCancelListener -A OnCancelListener Object
     */
    public static final void showProgress(final Context context, DialogInterface.OnCancelListener mProgressCancelListener)
    {
        // The dialog is built only when none is showing, so the first caller's context and look
        // stay in use until it is hidden. One the user cancelled is not reused, as its screen may
        // be gone.
        if (dialog == null || !dialog.isShowing())
        {
            dialog = new TransparantProgressDialog(context,R.drawable.logoball);
            dialog.setCanceledOnTouchOutside(false);
        }


        // A null listener leaves any listener set by an earlier call in place.
        if (mProgressCancelListener != null && dialog != null)
        {
            dialog.setOnCancelListener(mProgressCancelListener);
        }
        // The isShowing check lets repeated calls run without showing the dialog twice.
        if (dialog != null && !dialog.isShowing())
        {

            dialog.show();

        }
    }

    public static final void showProgressProcessing(Context context, DialogInterface.OnCancelListener mProgressCancelListener)
    {
        // A showing dialog is reused, so the "Processing..." text appears only when no dialog
        // was already showing.
        if (dialog == null || !dialog.isShowing())
        {
            dialog = new TransparantProgressDialog(context,R.drawable.logoball,"Processing...");
            dialog.setCanceledOnTouchOutside(false);
        }


        if (mProgressCancelListener != null && dialog != null)
        {
            dialog.setOnCancelListener(mProgressCancelListener);
        }
        if (dialog != null && !dialog.isShowing())
        {

            dialog.show();

        }
    }

    public static final void showProgress(final Context context)
    {
        // Exceptions thrown while building or showing are printed and swallowed.
        try
        {
            showProgress(context, null);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static final void showProgressAsProcessing(final Context context)
    {
        try
        {
            showProgressProcessing(context, null);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static final void hideProgress(Context context)
    {
        try
        {
            // The reference is cleared only when the dialog was showing; a held dialog that is not
            // showing is kept until the next show call replaces it.
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * <br/>
     * Description: hides progress</br>
     * This method to be called only from the splash screen.
     *
     * @param context A Context Object accepting context
     */

    public static final void hideProgressForSplash(Context context)
    {
        try
        {
            // Unlike hideProgress, this dismisses and drops the dialog whether or not it is
            // showing.
            if (dialog != null)
            {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
