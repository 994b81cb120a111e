package com.daltedex;

import android.content.Context;

public interface ContextChecker {

	public boolean check(Context context);

	public String getName(Context context);

}
