// Stand-in for the IDE host's API: a naming context that binds names to objects in memory.
package oracle.javatools.jndi;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.Binding;

public class MemoryContext implements Context {
  private final Map<String, Object> bindings = new ConcurrentHashMap<String, Object>();

  public Object lookup(String name) throws NamingException {
    Object o = bindings.get(name);
    if (o == null) {
      throw new NameNotFoundException(name);
    }
    return o;
  }

  public Object lookup(Name name) throws NamingException {
    return lookup(name.toString());
  }

  public void bind(String name, Object obj) throws NamingException {
    if (bindings.putIfAbsent(name, obj) != null) {
      throw new javax.naming.NameAlreadyBoundException(name);
    }
  }

  public void bind(Name name, Object obj) throws NamingException {
    bind(name.toString(), obj);
  }

  public void rebind(String name, Object obj) {
    bindings.put(name, obj);
  }

  public void rebind(Name name, Object obj) {
    rebind(name.toString(), obj);
  }

  public void unbind(String name) {
    bindings.remove(name);
  }

  public void unbind(Name name) {
    unbind(name.toString());
  }

  public void rename(String oldName, String newName) throws NamingException {
    bind(newName, lookup(oldName));
    unbind(oldName);
  }

  public void rename(Name oldName, Name newName) throws NamingException {
    rename(oldName.toString(), newName.toString());
  }

  public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
    throw new OperationNotSupportedException();
  }

  public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
    throw new OperationNotSupportedException();
  }

  public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
    throw new OperationNotSupportedException();
  }

  public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
    throw new OperationNotSupportedException();
  }

  public void destroySubcontext(String name) throws NamingException {
    throw new OperationNotSupportedException();
  }

  public void destroySubcontext(Name name) throws NamingException {
    throw new OperationNotSupportedException();
  }

  public Context createSubcontext(String name) throws NamingException {
    throw new OperationNotSupportedException();
  }

  public Context createSubcontext(Name name) throws NamingException {
    throw new OperationNotSupportedException();
  }

  public Object lookupLink(String name) throws NamingException {
    return lookup(name);
  }

  public Object lookupLink(Name name) throws NamingException {
    return lookup(name);
  }

  public NameParser getNameParser(String name) throws NamingException {
    throw new OperationNotSupportedException();
  }

  public NameParser getNameParser(Name name) throws NamingException {
    throw new OperationNotSupportedException();
  }

  public String composeName(String name, String prefix) {
    return prefix == null || prefix.isEmpty() ? name : prefix + "/" + name;
  }

  public Name composeName(Name name, Name prefix) throws NamingException {
    return ((Name)prefix.clone()).addAll(name);
  }

  /**
   * This stub stores no environment, so the property is dropped and null is returned; the
   * javax.naming.Context contract instead keeps the property and returns its previous value.
   */
  public Object addToEnvironment(String propName, Object propVal) {
    return null;
  }

  public Object removeFromEnvironment(String propName) {
    return null;
  }

  /**
   * This returns a new, empty table on every call, so properties passed to addToEnvironment never
   * appear here; the javax.naming.Context contract returns the context's own environment.
   */
  public Hashtable<?, ?> getEnvironment() {
    return new Hashtable<Object, Object>();
  }

  public void close() {
  }

  public String getNameInNamespace() {
    return "";
  }
}
