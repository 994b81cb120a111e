package com.daltedex;

import android.content.Context;
import android.content.Intent;

public class ContextLauncher extends PermissionHost {

	private Context context;

	public ContextLauncher(Context context) {
		this.context = context;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void startActivity(Intent intent) {
		context.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		context.startActivity(intent);
	}
}
