package com.valdanix.pinghu.common.test;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.TypeExcludeFilter;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;

/**
 * Starts a service's application class in this JVM the way the service starts on its own: with its own
 * application.yml, schema.sql and data.sql (the test classpath holds those of several services under the same names),
 * scanning none of the other services' com.valdanix.pinghu.*.application classes. Auto-configurations that another
 * service's libraries bring onto the shared classpath are left out by the caller's spring.autoconfigure.exclude.
 */
public final class ServiceRunner {

    /**
     * This matches the application package of any service.
     */
    private static final Pattern APPLICATION_CLASS = Pattern.compile("com\\.valdanix\\.pinghu\\.\\w+\\.application\\..*");

    static {
        // Ribbon reads its settings from Archaius, which takes only the first started service's settings (and the system
        // properties of that moment): list every service's address here, as each service's application.yml does.
        String[][] services = {{"auth", "8010"}, {"usercenter", "8020"}, {"business", "8030"}, {"data", "8040"},
                {"hikvideo", "8050"}, {"dfs", "8060"}, {"logger", "8070"}};
        for (String[] service : services) {
            System.setProperty(service[0] + ".ribbon.listOfServers", "127.0.0.1:" + service[1]);
        }
    }

    private ServiceRunner() {
    }

    public static ConfigurableApplicationContext start(Class<?> application, String... properties) {
        String location = application.getProtectionDomain().getCodeSource().getLocation().toString();
        // A jar location becomes "jar:<location>!/", so that file names resolve inside the jar. A
        // directory URL is used as it is.
        String root = location.endsWith(".jar") ? "jar:" + location + "!/" : location;
        List<String> props = new ArrayList<>(Arrays.asList(properties));
        props.add("spring.config.location=" + root + "application.yml");
        // An empty value is set when the service has no schema.sql of its own. That way the
        // property is never left to a lookup by name, which on this classpath could find another
        // service's file.
        props.add("spring.datasource.schema=" + (exists(root + "schema.sql") ? root + "schema.sql" : ""));
        props.add("spring.datasource.data=" + (exists(root + "data.sql") ? root + "data.sql" : ""));
        // The trailing dot stops one package name from matching a longer one that starts with it.
        String own = application.getPackage().getName() + ".";
        return new SpringApplicationBuilder(application).properties(props.toArray(new String[0]))
                .initializers(context -> context.getBeanFactory().registerSingleton("otherServicesExcludeFilter",
                        new TypeExcludeFilter() {
                            @Override
                            public boolean match(MetadataReader reader, MetadataReaderFactory factory) {
                                String name = reader.getClassMetadata().getClassName();
                                return APPLICATION_CLASS.matcher(name).matches() && !name.startsWith(own);
                            }
                        }))
                .run();
    }

    private static boolean exists(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // A missing resource makes openStream throw, which gives false.
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }
}
