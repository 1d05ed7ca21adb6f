// Stand-in for the unserved me.goldze.mvvmhabit library: only the members this app calls.
package me.goldze.mvvmhabit.binding.command;

/**
 * An action without argument, run by a {@link BindingCommand} (e.g. on a click).
 */
public interface BindingAction {
    void call();
}
