/*
 * Stand-in for the pinghu logger service, NOT the real product: saveLog keeps a log in memory (new id, createTime now
 * if absent); the /feign/log/... queries answer from the kept logs. selectListByType gets an Integer while the logs
 * carry a String type (e.g. "泵站"), so it matches the string forms. sTime/eTime come in Spring's default (short, to the
 * minute) form, as LogSearchFeignClient sends them.
 */
package stubs.logger;

import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.logger.api.dto.request.OperateLogRequestDTO;
import com.valdanix.pinghu.logger.api.dto.response.OperateLogResponseDTO;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LogController {

    private final Map<Long, OperateLogResponseDTO> logs = new ConcurrentHashMap<>();

    private final AtomicLong ids = new AtomicLong();

    @PostMapping("/feign/logPush/saveLog")
    public Result<OperateLogRequestDTO> saveLog(@RequestBody OperateLogRequestDTO dto) {
        if (dto.getCreateTime() == null) {
            dto.setCreateTime(LocalDateTime.now());
        }
        OperateLogResponseDTO log = new OperateLogResponseDTO();
        BeanUtils.copyProperties(dto, log);
        log.setId(ids.incrementAndGet());
        logs.put(log.getId(), log);
        return Result.newSuccess(dto);
    }

    @GetMapping("/feign/log/selectById")
    public Result<OperateLogResponseDTO> selectById(@RequestParam("id") Long id) {
        OperateLogResponseDTO log = logs.get(id);
        return log == null ? Result.newFaild("log not found: " + id) : Result.newSuccess(log);
    }

    @GetMapping("/feign/log/selectListByTime")
    public Result<List<OperateLogResponseDTO>> selectListByTime(
            @RequestParam("sTime") LocalDateTime sTime,
            @RequestParam("eTime") LocalDateTime eTime) {
        return find(l -> !l.getCreateTime().isBefore(sTime) && !l.getCreateTime().isAfter(eTime));
    }

    @GetMapping("/feign/log/selectListByAccount")
    public Result<List<OperateLogResponseDTO>> selectListByAccount(@RequestParam("account") String account) {
        return find(l -> account.equals(l.getAccount()));
    }

    @GetMapping("/feign/log/selectListByType")
    public Result<List<OperateLogResponseDTO>> selectListByType(@RequestParam("type") Integer type) {
        return find(l -> String.valueOf(type).equals(l.getType()));
    }

    private Result<List<OperateLogResponseDTO>> find(Predicate<OperateLogResponseDTO> filter) {
        return Result.newSuccess(logs.values().stream().filter(filter).collect(Collectors.toList()));
    }
}
