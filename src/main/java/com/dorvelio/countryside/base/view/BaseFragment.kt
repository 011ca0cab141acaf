/*
 * Supplies each fragment's layout from getLayoutId, then calls initView and initData once the view
 * exists, so initView can look up views safely.
 */
package com.dorvelio.countryside.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.kingja.loadsir.core.LoadService

abstract class BaseFragment : Fragment() {
    /**
     * Reading this before a subclass assigns it throws.
     */
    protected lateinit var loadService: LoadService<*>
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // With a null parent, the root's layout_ attributes are ignored.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView();
        initData();
    }

    abstract fun getLayoutId(): Int
    abstract fun initView()
    open fun initData() {
    }
}
