/*
 * Lets a caller offer each installation entry or exception to a listener.
 */
package app.installations;

import entries.InstallationEntry;

/**
 * 处理安装项状态与异常的监听器；返回true表示已处理。
 */
public interface EntryListener {
	boolean handleException(Exception exception);

	boolean handleEntry(InstallationEntry entry);
}
