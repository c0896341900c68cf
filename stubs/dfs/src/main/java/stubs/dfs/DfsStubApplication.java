/*
 * Stand-in for the maker's dfs file-record service, NOT the real product: a tiny web app (port 8060) that keeps
 * file records in memory and answers the calls of com.valdanix.dfs.ui.IFileRecordFeignClient.
 */
package stubs.dfs;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class DfsStubApplication {

    public static void main(String[] args) {
        SpringApplication.run(DfsStubApplication.class, args);
    }
}
