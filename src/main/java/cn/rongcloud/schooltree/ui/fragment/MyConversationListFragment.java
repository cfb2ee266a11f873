/*
 * Subclass of IMKit's ConversationFragment that adds no behavior of its own.
 */
package cn.rongcloud.schooltree.ui.fragment;

import io.rong.imkit.fragment.ConversationFragment;

public class MyConversationListFragment extends ConversationFragment{
	public MyConversationListFragment() {
		super();
	}
}
