/*
 * Runs fragment transactions on the child fragment manager of one host fragment. The two-argument
 * startFragment picks a container from the tag, and the three-argument form does the work: it
 * skips a fragment whose class is already shown, pops back to an existing back-stack entry with
 * the same tag, or else replaces the container and records the tag on the back stack.
 * replaceFragment instead clears the whole back stack and shows a fragment that back cannot leave.
 * Exceptions from the fragment manager are caught and logged, printed or ignored.
 */
package com.ixtania.easycourier.customer.Controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.ixtania.easycourier.customer.R;

public class EzyFragmentChildManger {
    String lastFragmentName;
    public FragmentManager mFragmentManager;
    UnionFragmentMgrCallback unionFragmentMgrCallback;

    /**
     * Uses the child manager, so every transaction placed here lives inside the given fragment's
     * views and follows that fragment's lifecycle.
     */
    public EzyFragmentChildManger(Fragment fragment) {

        mFragmentManager = fragment.getChildFragmentManager();
    }

    public void setUnionFragmentMgrCallback(UnionFragmentMgrCallback callback) {
        unionFragmentMgrCallback = callback;
    }

    public String getLastFragmentName() {
        return lastFragmentName;
    }

    public void popBackstackInclusive() {

        FragmentManager fm = this.mFragmentManager;

        try {
            // Each popBackStackImmediate runs at once and removes one entry, so the count drops
            // every pass and the loop ends at zero; an exception stops the loop and leaves the
            // remaining entries.
            while (fm.getBackStackEntryCount() != 0) {
                fm.popBackStackImmediate();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    // ****  pops all fragments in the backstack  *** //
    public void popAllBackStack()
    {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry in one synchronous call.
            mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }catch (Exception ex)
        {
            Log.e("PopAllBackstack", "Exception: "+ ex.getMessage());
        }

    }
    public void popBackStack() {
        try {
            // Queues an asynchronous pop of the top entry; any exception is dropped.
            mFragmentManager.popBackStack();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false only for a null fragment. Clearing the stack first makes the new fragment the
     * root, and since it is not added to the back stack, back will not bring the old one back.
     */
    protected boolean replaceFragment(Fragment fragment, int frameHolderId) {
        boolean replaced = false;

        if (fragment != null) {
            popAllBackStack();
            mFragmentManager.beginTransaction()
                    .replace(frameHolderId, fragment)
                    .disallowAddToBackStack().commit();
            replaced = true;
        }

        return replaced;
    }


    private boolean checkIfFragmentIsCurrent(Fragment fragment, int FragmentHolderId)
    {
        boolean res = false;
        Fragment currentFragment = mFragmentManager.findFragmentById(FragmentHolderId);
        if (( fragment != null ) && (currentFragment != null))
        {
            // Compares classes, not instances, so a fresh instance of the class already in the
            // container counts as current; if either fragment is null the result is false.
            res = fragment.getClass().equals(currentFragment.getClass());
        }
        return res;
    }

    public void startFragment(Fragment fragment, String tag) {

        // A null tag makes tag.equals throw, and the empty catch then drops the request without
        // starting anything.
        try {

            // These tags belong in the my-orders container, everything else in the place-order container.
            if ( tag.equals("tagOrderDetails") || tag.equals("tagListOrders") || tag.equals("tagFragmentOrderListVI")
                 || tag.equals("tagLogin") || tag.equals("tagMyOrders") || tag.equals("tagCourierProfile") || tag.equals("tagTrackOrder")|| tag.equals("tagPayment") ) {
                startFragment(fragment, tag, R.id.my_orders_fragment);
            } else {
                startFragment(fragment, tag, R.id.place_order_fragment);
            }

        } catch (Exception ex) {
        }
    }

    public void startFragment(Fragment fragment, String tag,
            int FragmentHolderId) {

        try {

            //Dont proceed if this fragment is the current
            if (!checkIfFragmentIsCurrent(fragment,FragmentHolderId))
            {
                // pop backstack if it has a tag
                boolean popTag = mFragmentManager.popBackStackImmediate(tag, 0);

                // popTag is true when an entry with this tag was already on the stack and was
                // popped back to, leaving the earlier instance on top and discarding the new one;
                // only an unknown tag leads to a new transaction.
                if (!popTag) {
                    try {
                        FragmentTransaction ft = mFragmentManager
                                .beginTransaction();
                        ft.replace(FragmentHolderId, fragment,
                                tag);
                        ft.addToBackStack(tag);
                        // Committing with state loss avoids the exception thrown after the state
                        // has been saved, but this transaction may then be missing when the state
                        // is restored.
                        ft.commitAllowingStateLoss();
                    } catch (IllegalStateException ignored) {
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("startFragment", ex.getMessage());
        }
    }

    /**
     * Carries the tag of a fragment to go to; implementers are given to
     * setUnionFragmentMgrCallback.
     */
    public static interface UnionFragmentMgrCallback {
        void onGotoFragment(String lastFragmentTag);
    }


}
