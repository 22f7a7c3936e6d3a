/*
 * Builds dispatch metadata by reflection for a class annotated with Dispatches. Each PathTemplate
 * on the class is parsed into a path-template builder, and HTTP methods are attached from two
 * sources: void doXxx handler methods found by walking up the class hierarchy, and method names
 * listed on the template, which are bound to the class's service method when no doXxx handler has
 * that name. The class's annotations, or its package's when the annotation type allows packages,
 * are then copied onto the result, and each inferred handler method gets its own annotations the
 * same way. A missing Dispatches annotation, a bad route pattern, a template with no methods or a
 * missing service method each raise an exception.
 */
package oracle.dbtools.http.dispatch;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.dbtools.common.util.AssociativeArray;
import oracle.dbtools.common.util.AssociativeArrays;
import oracle.dbtools.common.util.Reflections;
import oracle.dbtools.http.routes.RoutePatterns;
import oracle.dbtools.http.routes.RoutePatternsProvider;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.http.annotations.Accepts;
import oracle.dbtools.plugin.api.http.annotations.CORS;
import oracle.dbtools.plugin.api.http.annotations.Dispatches;
import oracle.dbtools.plugin.api.http.annotations.Documentation;
import oracle.dbtools.plugin.api.http.annotations.FrameOptions;
import oracle.dbtools.plugin.api.http.annotations.PageSize;
import oracle.dbtools.plugin.api.http.annotations.PathSyntaxPolicy;
import oracle.dbtools.plugin.api.http.annotations.PathTemplate;
import oracle.dbtools.plugin.api.http.annotations.RequiresPrivilege;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.plugin.api.security.annotations.Transport;
import oracle.dbtools.plugin.api.servlet.HttpServletBase;

/**
 * <p>
 * Derives instances of {@link PathTemplateMetaData}
 * </p>
 */
@Provides
public class MetaDataFactory {

  @Inject
  public MetaDataFactory(Log log) {
    this.log = log;
  }

  /**
   * <p>
   * Fetch metadata for type.
   * </p>
   *
   * @param type the type annotated with {@link Dispatches}.
   * @return discovered metadata.
   */
  public DispatchMetaData forType(Class<?> type) {
    // Viewing the class as an AnnotatedElement lets the annotation helpers serve both classes and
    // handler methods.
    AnnotatedElement target = type;
    DispatchMetaData.Builder builder = DispatchMetaData.builder();
    Dispatches annotation = target.getAnnotation(Dispatches.class);
    if (annotation == null) {
      log.severe(target + " is not annotated with @" + Dispatches.class.getSimpleName());
      throw new IllegalArgumentException(type.getName());
    }
    List<PathTemplateMetaData.Builder> pathTemplates = new ArrayList<>();
    for (PathTemplate pathTemplate: annotation.value()) {
      PathTemplateMetaData.Builder pathTemplateBuilder = forPathTemplate(pathTemplate);
      pathTemplates.add(pathTemplateBuilder);
    }
    // This must run before the builders are built, because it adds the HTTP methods into them;
    // each builder is then built exactly once into the result.
    methods(type, pathTemplates);
    for (PathTemplateMetaData.Builder pathTemplate: pathTemplates) {
      builder.pathTemplate(pathTemplate.build());
    }
    // Class-level annotations are applied to the overall metadata builder, not to each path
    // template.
    common(target, builder);
    return builder.build();
  }

  /**
   * A listed name that matches an inferred handler reuses that handler's metadata; otherwise a
   * copy is bound to the service method. The service lookup happens before the loop, so a type
   * with no service(HttpServletRequest, HttpServletResponse) in its hierarchy fails here even when
   * the list is empty.
   */
  private void addExplicitMethods(PathTemplateMetaData.Builder pathTemplate, Class<?> type,
                                  AssociativeArray<String, MethodMetaData> inferredMethods,
                                  MethodMetaData[] explicitMethods) {
    Method service = serviceMethod(type);
    for (MethodMetaData method : explicitMethods) {
      MethodMetaData existing = inferredMethods.get(method.name());
      if (existing == null) {  // does not override inferred
        method = MethodMetaData.builder(method).handle(service).build();
      } else {
        method = existing;
      }
      pathTemplate.add(method);
      log.finest(
        "PathTemplate: " + pathTemplate + " is mapped to HTTP method: " + method.name() +
          " via: " + method.handle());
    }
  }

  private void addInferredMethods(PathTemplateMetaData.Builder pathTemplate,
                                  AssociativeArray<String, MethodMetaData> inferredMethods) {
    for (String name : inferredMethods) {
      log.finest("PathTemplate: " + pathTemplate + " is mapped to HTTP method: " + name);
      pathTemplate.add(inferredMethods.get(name));
    }
  }

  /**
   * A class falls back to its package only when the annotation type's Target includes PACKAGE;
   * methods never fall back, and an annotation on the element always wins over the package.
   */
  private <T extends Annotation> T annotation(AnnotatedElement target, Class<T> annotationType) {
    T annotation = target.getAnnotation(annotationType);
    if (annotation == null && target instanceof Class && isPackageAnnotation(annotationType)) {
      Package pkg = ((Class<?>) target).getPackage();
      if (pkg != null) {
        annotation = pkg.getAnnotation(annotationType);
      }
    }
    return annotation;
  }

  /**
   * Only annotations that are present touch the builder, so absent ones keep whatever defaults or
   * values the builder already holds.
   */
  private void common(AnnotatedElement target, HasCommonBuilder<?, ?> builder) {
    Accepts accepts = annotation(target, Accepts.class);
    if (accepts != null) {
      builder.accepts(accepts.value());
    }
    CORS cors = annotation(target, CORS.class);
    if (cors != null) {
      builder.cors(cors.value());
      builder.allowedOrigins(cors.allowedOrigins());
    }
    Documentation documentation = annotation(target, Documentation.class);
    if (documentation != null) {
      builder.documentation(documentation.value());
    }
    FrameOptions frameOptions = annotation(target, FrameOptions.class);
    if (frameOptions != null) {
      builder.frameOptions(frameOptions.value());
    }
    PageSize pageSize = annotation(target, PageSize.class);
    if (pageSize != null) {
      builder.pageSize(pageSize.value());
    }
    RequiresPrivilege requiresPrivilege = annotation(target, RequiresPrivilege.class);
    if (requiresPrivilege != null) {
      String name = requiresPrivilege.value();
      builder.requiresPrivilege(fullyQualified(target, name));
    }
    Transport transport = annotation(target, Transport.class);
    if (transport != null) {
      builder.transport(transport.value());
    }
  }

  /**
   * Any dot counts as already qualified. The name read on a class in package com.example.api
   * becomes com.example.api.read, while a.b is returned unchanged, and with no package the name
   * stays as given.
   */
  private String fullyQualified(AnnotatedElement target, String name) {
    boolean isFullyQualified = name.indexOf('.') != -1;
    if (isFullyQualified) {
      return name;
    }
    Package pkg = null;
    if (target instanceof Package) {
      pkg = (Package) target;
    } else if (target instanceof Class<?>) {
      Class<?> type = (Class<?>) target;
      pkg = type.getPackage();
    } else if (target instanceof Method) {
      Method method = (Method) target;
      pkg = method.getDeclaringClass().getPackage();
    }
    StringBuilder fullyQualified = new StringBuilder();
    if (pkg != null) {
      fullyQualified.append(pkg.getName());
      fullyQualified.append('.');
    }
    fullyQualified.append(name);
    return fullyQualified.toString();
  }

  /**
   * The route pattern is parsed first, and any IllegalArgumentException from parsing or from the
   * builder calls is rethrown with the template text. Unlike the class-level annotation, the
   * template's privilege is stored without package qualification, and listed methods are
   * upper-cased, so get becomes GET.
   */
  private PathTemplateMetaData.Builder forPathTemplate(PathTemplate pathTemplate) {
    try {
      PathTemplateMetaData.Builder builder =
        PathTemplateMetaData.builder(ROUTE_PATTERNS.routePattern(pathTemplate.value()));
      builder.accepts(pathTemplate.accepts());
      builder.allowedOrigins(pathTemplate.allowedOrigins());
      builder.cors(pathTemplate.cors());
      builder.documentation(pathTemplate.documentation());
      builder.frameOptions(pathTemplate.frameOptions());
      builder.pageSize(pathTemplate.pageSize());
      builder.pagination(pathTemplate.pagination());
      builder.name(pathTemplate.name());
      builder.transport(pathTemplate.transport());
      String protectedBy = pathTemplate.requiresPrivilege();
      if (protectedBy != null) {
        builder.requiresPrivilege(protectedBy);
      }
      PathSyntaxPolicy pathValidation = pathTemplate.pathValidation();
      builder.pathValidation(pathValidation);
      for (String method : pathTemplate.methods()) {
        builder.add(MethodMetaData.builder(method.toUpperCase()).build());
      }
      return builder;
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentException("Syntax error during parsing pattern of: " + pathTemplate,
        e);
    }
  }
  
  private void inferredMethods(AssociativeArrays.Builder<String, MethodMetaData> methods, Class<?> type) {
    // Recursion stops at these framework base classes, so their own doXxx methods are never
    // inferred.
    if (HttpServletBase.class.equals(type) || HttpServlet.class.equals(type) || Object.class.equals(type)) {
      return;
    }
    Iterable<Method> declared = Reflections.declaredMethods(type);
    for (Method method : declared) {
      String httpMethodName = isHttpMethod(method);
      if (httpMethodName != null) { 
        // Subclasses are scanned before superclasses, so this check keeps the most derived handler
        // for each HTTP method name.
        if (methods.get(httpMethodName) == null) {
          methods.add(httpMethodName, metadata(method));
        }
      }
    }
    inferredMethods(methods, type.getSuperclass());
  }

  private AssociativeArray<String, MethodMetaData> inferredMethods(Class<?> type) {
    AssociativeArrays.Builder<String, MethodMetaData> methods = AssociativeArrays.builder();
    inferredMethods(methods, type);
    return methods.build();
  }

  /**
   * Returns the HTTP method name for a non-abstract void method that takes the HTTP or the plain
   * servlet request and response pair and whose name starts with do, otherwise null. Visibility is
   * not checked, and doGet gives GET while doPatch gives PATCH.
   */
  private String isHttpMethod(Method method) {
    if (!void.class.equals(method.getReturnType())) {
      return null;
    }
    int modifiers = method.getModifiers();
    if (Modifier.isAbstract(modifiers)) {
      return null;
    }
    Class<?>[] parameterTypes = method.getParameterTypes();
    if (!Arrays.equals(HTTP_SERVLET_PARAMETERS, parameterTypes) &&
      !Arrays.equals(SERVLET_PARAMETERS, parameterTypes)) {
      return null;
    }
    String name = method.getName();
    if (!name.startsWith("do")) {
      return null;
    }
    name = name.substring("do".length());
    return name.toUpperCase();
  }

  /**
   * An annotation type without a Target annotation is treated as not allowed on packages.
   */
  private boolean isPackageAnnotation(Class<? extends Annotation> annotationType) {
    Target target = annotationType.getAnnotation(Target.class);
    if (target != null) {
      for (ElementType type : target.value()) {
        if (ElementType.PACKAGE == type) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The handle is the reflected method itself, and the method's own annotations are applied to its
   * metadata.
   */
  private MethodMetaData metadata(Method method) {
    String httpMethod = isHttpMethod(method);
    MethodMetaData.Builder builder = MethodMetaData.builder(httpMethod);
    common(method, builder);
    builder.handle(method);
    return builder.build();
  }
  
  private void methods(Class<?> type, List<PathTemplateMetaData.Builder> pathTemplates) {
    // Inferred methods are computed once and shared. With one template, that template gets every
    // inferred method plus its listed ones. With several, a template that lists methods gets only
    // those, and one that lists none gets every inferred method. For a class with doGet and doPost
    // and templates A listing GET and B listing nothing, A gets GET and B gets GET and POST.
    boolean hasMultiplePathTemplates = pathTemplates.size() > 1;
    AssociativeArray<String, MethodMetaData> inferredMethods = inferredMethods(type);
    for (PathTemplateMetaData.Builder pathTemplate: pathTemplates) {
      // Building here only reads back the method names parsed from the annotation; the builder
      // itself keeps being filled afterwards.
      PathTemplateMetaData build = pathTemplate.build();
      MethodMetaData[] explicitMethods = build.methods();
      if (!hasMultiplePathTemplates || explicitMethods.length <= 0) {
        addInferredMethods(pathTemplate, inferredMethods);
        addExplicitMethods(pathTemplate, type, inferredMethods, explicitMethods);
      } else {
        addExplicitMethods(pathTemplate, type, inferredMethods, explicitMethods);
      }
      if (pathTemplate.isEmpty()) {
        throw new IllegalStateException("Could not determine supported HTTP methods for:" +
          pathTemplate.toString() + " on type: " + type);
      }
    }
  }

  /**
   * Walks up the hierarchy, stopping before Object, and uses getDeclaredMethod so a non-public
   * service method is found too; only the HttpServletRequest and HttpServletResponse signature
   * matches.
   */
  private Method serviceMethod(Class<?> type) {
    Method method = null;
    Class<?> curr = type;
    while (method == null && curr!= null && !curr.equals(Object.class)) {
      try {
        method = curr.getDeclaredMethod(SERVICE, HTTP_SERVLET_PARAMETERS);
      } catch (NoSuchMethodException e) {
        // try up the chain will check for null below
      } catch (SecurityException e) {
        throw new IllegalStateException(e);
      }
      if(method == null){
        curr = curr.getSuperclass();
      }
    }
    if (method == null) {
      log.severe(type + " does declare a " + SERVICE + "method");
      throw new IllegalStateException();
    }
    return method;
  }

  private final Log log;

  /**
   * Shared by handler matching in isHttpMethod and by the service method lookup.
   */
  private static final Class<?>[] HTTP_SERVLET_PARAMETERS =
    {HttpServletRequest.class, HttpServletResponse.class};
  private static final String DO = "do";
  /**
   * A single parser instance, created once, serves every factory.
   */
  private static final RoutePatterns ROUTE_PATTERNS = new RoutePatternsProvider();
  private static final String SERVICE = "service";
  private static final Class<?>[] SERVLET_PARAMETERS = {ServletRequest.class, ServletResponse.class};
}
