package es.bellalia.citius.hmb.sdk.auxmodel;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.function.Function;

public abstract class ClosableReadOnlySet<T>  implements Set<T> {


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
				return ClosableReadOnlySet.this.contains(value);
			}

			@Override
			public Iterator<R> iterator() {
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
				return new Object[0];
			}

			@Override
			public <T> T[] toArray(T[] ts) {
				return null;
			}

			@Override
			public boolean containsAll(Collection<?> collection) {
				return ClosableReadOnlySet.this.containsAll(collection);
			}

			@Override
			public void close(){
				ClosableReadOnlySet.this.close();
			}
		};
	}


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
