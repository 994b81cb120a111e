package com.daltedex.business.func.carrack

import android.content.Context
import android.util.AttributeSet
import com.eldedor.android.mediation.compat.MaterialViewCompat

/**
 * The container that bbase's default template of a native ad goes into.
 */
class BBaseMaterialViewCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialViewCompat(context, attrs)
