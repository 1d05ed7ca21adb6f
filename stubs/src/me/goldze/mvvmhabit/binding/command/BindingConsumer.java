// Stand-in for the unserved me.goldze.mvvmhabit library: only the members this app calls.
package me.goldze.mvvmhabit.binding.command;

/**
 * An action taking one value, run by a {@link BindingCommand} (e.g. with the new text of an input).
 */
public interface BindingConsumer<T> {
    void call(T t);
}
