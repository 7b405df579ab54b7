/*
 * Shows ActivityTrendFragment with the action bar hidden and passes the launching intent's extras
 * to it as fragment arguments. The public helpers let hosted fragments toggle the shared progress
 * indicator, set the header text and show or hide the compare view. Every screen change goes
 * through navigate. It builds the fragment by reflection and replaces whatever occupies
 * frame_container, so only one fragment is shown at a time.
 */
package com.tcs.socialsoccer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.tcs.socialsoccer.fragments.ActivityTrendFragment;
import com.tcs.socialsoccer.utils.ProgressBarUtils;

public class ActivityTrend extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sentiment_activity);
        getActionBar().hide();

        // The class needs an accessible no-argument constructor, because navigate creates it with
        // newInstance.
        Class mFragmentToLaunch=ActivityTrendFragment.class;
        Bundle bundle=getIntent().getExtras();
        // The extras may be null, in which case navigate leaves the fragment without arguments.
        navigateToFragment(mFragmentToLaunch, false,bundle);


    }

    public void showLoading(){
        ProgressBarUtils.showProgress(this);
    }
    public void hideLoading(){
        ProgressBarUtils.hideProgress(this);
    }
    public void setHeaderTittle(String tittle){
        TextView view =(TextView) findViewById(R.id.menu_header);
        view.setText(tittle);
    }

    public void hideCompare(){
        findViewById(R.id.compare).setVisibility(View.GONE);
    }

    public void showCompare(){
        findViewById(R.id.compare).setVisibility(View.VISIBLE);
    }

    public void navigateToRootFragment(Class<?> className) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Any exception while clearing the back stack is swallowed, so the new root fragment is
        // still shown.
        try{
            removeFromBackStack();
        }catch(Exception e){

        }

        navigate(className,
                null,fragmentTransaction);
        // commitAllowingStateLoss lets the change run even after the activity has saved its state,
        // but the change is not kept if the activity is later recreated.
        fragmentTransaction.commitAllowingStateLoss();


    }
    private void removeFromBackStack() {
        FragmentManager fm=getSupportFragmentManager();
        // popBackStack only queues a pop, so the count does not shrink inside the loop. With three
        // entries, the loop queues three pops.
        for(int i=0; i<fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    public void navigateToFragmentAfterClearStack(Class<?> className,boolean addToBackStack, Bundle bundle){
        navigateToFragment(className, addToBackStack, bundle);
    }

    public void navigateToFragment(Class<?> className,
                                   boolean addToBackStack, Bundle bundle) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // The extras reach the fragment as its arguments only when they are non-null.
        navigate(className, bundle, fragmentTransaction);

        if (false) {
            fragmentTransaction.addToBackStack(className.toString());
        }

        fragmentTransaction.commitAllowingStateLoss();
    }



    public void removeFromStack(String tag) {


    }

    private FragmentTransaction navigate(Class<?> className,
                                         Bundle bundle, FragmentTransaction fragmentTransaction) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) className.newInstance();

        } catch (InstantiationException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();

        }

        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // The tag is the class's toString, for example "class
        // com.tcs.socialsoccer.fragments.ActivityTrendFragment", so a later lookup by tag must use
        // that same form.
        fragmentTransaction.replace(R.id.frame_container, fragment,
                className.toString());
        return fragmentTransaction;
    }
}
