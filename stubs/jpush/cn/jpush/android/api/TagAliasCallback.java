// Stand-in for the JPush Android client (cn.jpush.android.api), which no registry serves: the answer to setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
