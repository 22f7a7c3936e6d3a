// Stand-in for the IDE host's API: a class named by its loader and name, loaded when needed.
package javax.ide.util;

public final class MetaClass {
  private final ClassLoader loader;
  private final String className;

  public MetaClass(ClassLoader loader, String className) {
    this.loader = loader;
    this.className = className;
  }

  public String getClassName() {
    return className;
  }

  public ClassLoader getClassLoader() {
    return loader;
  }

  public Class<?> toClass() throws ClassNotFoundException {
    return Class.forName(className, true, loader);
  }

  public Object newInstance() throws ReflectiveOperationException {
    return toClass().getDeclaredConstructor().newInstance();
  }

  public boolean equals(Object o) {
    return o instanceof MetaClass && ((MetaClass)o).className.equals(className) && ((MetaClass)o).loader == loader;
  }

  public int hashCode() {
    return className.hashCode();
  }

  public String toString() {
    return className;
  }
}
