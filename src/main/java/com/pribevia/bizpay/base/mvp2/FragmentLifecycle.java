/*
 * Callback set that follows the Android fragment lifecycle from attach to detach, one method per
 * stage, plus a query for whether the fragment is visible to the user.
 */
package com.pribevia.bizpay.base.mvp2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface FragmentLifecycle {

    void onStart();

    void onCreate(Bundle savedInstanceState);

    void onAttach(Context ctx);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onResume();

    void onActivityCreated(Bundle savedInstanceState);

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();

    boolean isUserVisible();
}
