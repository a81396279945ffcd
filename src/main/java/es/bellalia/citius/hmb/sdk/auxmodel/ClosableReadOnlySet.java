/*
 * Read-only Set base class with an abstract close for releasing resources. Its mutators return
 * false or do nothing and never throw. transform wraps it in a view that maps each element through
 * a function as it is iterated.
 */
package es.bellalia.citius.hmb.sdk.auxmodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

public abstract class ClosableReadOnlySet<T>  implements Set<T> {


	/**
	 * Returns a lazy view that copies nothing. fn runs on each element as the view's iterator
	 * reaches it. size, isEmpty and close pass straight to this set, so closing the view closes
	 * this set too.
	 */
	public <R> ClosableReadOnlySet<R> transform(Function<T,R> fn){
		return new ClosableReadOnlySet<R>() {
			@Override
			public int size() {
				return ClosableReadOnlySet.this.size();
			}

			@Override
			public boolean isEmpty() {
				return ClosableReadOnlySet.this.isEmpty();
			}

			@Override
			public boolean contains(Object value) {
				// Membership maps and scans every element, so each call is a full pass. Duplicates
				// produced by fn are not merged, so size still counts source elements.
				for (R r : this) {
					if (Objects.equals(r, value)) {
						return true;
					}
				}
				return false;
			}

			@Override
			public Iterator<R> iterator() {
				// Each call takes a fresh source iterator.
				Iterator<T> oldIter = ClosableReadOnlySet.this.iterator();

				return new Iterator<R>() {
					@Override
					public boolean hasNext() {
						return oldIter.hasNext();
					}

					@Override
					public R next() {
						return fn.apply(oldIter.next());
					}
				};
			}

			@Override
			public Object[] toArray() {
				return toArray(new Object[0]);
			}

			@Override
			public <T> T[] toArray(T[] ts) {
				List<R> values = new ArrayList<>();
				for (R r : this) {
					values.add(r);
				}
				return values.toArray(ts);
			}

			@Override
			public boolean containsAll(Collection<?> collection) {
				for (Object value : collection) {
					if (!contains(value)) {
						return false;
					}
				}
				return true;
			}

			@Override
			public void close(){
				ClosableReadOnlySet.this.close();
			}
		};
	}


	/**
	 * The set is left as it is and false reports that nothing changed.
	 */
	@Override
	public boolean add(T t) {
		return false;
	}

	@Override
	public boolean remove(Object o) {
		return false;
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		return false;
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return false;
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return false;
	}

	@Override
	public void clear() {

	}



	/**
	 * Release any resources held by this set.
	 */
	public abstract void close();
}
