/*
 * Stand-in for the maker's dfs file-record service, NOT the real product: POST /fileRecord adds a record (new id,
 * default master url and fid), /feign/fileRecord/detail and /details answer from the records kept in memory.
 */
package stubs.dfs;

import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dto.Result;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FileRecordController {

    private final Map<String, FileRecordDto> records = new ConcurrentHashMap<>();

    private final AtomicLong ids = new AtomicLong();

    @PostMapping("/fileRecord")
    public FileRecordDto add(@RequestBody FileRecordDto dto) {
        dto.setId(String.valueOf(ids.incrementAndGet()));
        if (dto.getSeaWeedfsMasterUrl() == null) {
            dto.setSeaWeedfsMasterUrl("http://127.0.0.1:8060/");
        }
        if (dto.getFid() == null) {
            dto.setFid("1," + dto.getId());
        }
        records.put(dto.getId(), dto);
        return dto;
    }

    @GetMapping("/feign/fileRecord/detail")
    public Result<FileRecordDto> detail(@RequestParam("id") String id) {
        FileRecordDto dto = records.get(id);
        return dto == null ? result(1, "file record not found: " + id, null) : result(0, null, dto);
    }

    @PostMapping("/feign/fileRecord/details")
    public Result<List<FileRecordDto>> details(@RequestBody List<String> ids) {
        return result(0, null, ids.stream().map(records::get).filter(Objects::nonNull).collect(Collectors.toList()));
    }

    private static <T> Result<T> result(int rc, String err, T ret) {
        Result<T> result = new Result<>();
        result.setRc(rc);
        result.setErr(err);
        result.setRet(ret);
        return result;
    }
}
