package com.telrotro.jinghan.dto;

/**
 * Common base of the activity and square DTOs.
 */
public class DTOBase {
}
