/*
 * Declares an empty fragment that inherits everything from BaseFragment.
 */
package com.syvador.patient.activity.fragment;

import com.raltetia.cm.activity.fragment.BaseFragment;

public class HomeFragment1 extends BaseFragment {
}
