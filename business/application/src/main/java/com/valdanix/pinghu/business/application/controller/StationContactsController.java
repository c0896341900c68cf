/*
 * Registers a REST controller at base path /stationContacts with no handler methods, so it serves
 * no requests.
 */
package com.valdanix.pinghu.business.application.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/stationContacts")
public class StationContactsController {
}
