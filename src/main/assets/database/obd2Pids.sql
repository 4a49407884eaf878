-- PID data of the app: standard OBD-II mode 01 PIDs (SAE J1979), run once when the
-- database obd2Pids is created. Formulas use A, B, C, D for the answered data bytes.
-- Statements end with a semicolon at the end of a line.

CREATE TABLE pids (mode TEXT NOT NULL, pid TEXT NOT NULL, return_bytes INTEGER NOT NULL,
    description TEXT NOT NULL, acronym TEXT NOT NULL, PRIMARY KEY (mode, pid));
CREATE TABLE pid_values (mode TEXT NOT NULL, pid TEXT NOT NULL, min_value TEXT NOT NULL,
    max_value TEXT NOT NULL, decimals INTEGER NOT NULL, unit TEXT NOT NULL, formula TEXT NOT NULL,
    PRIMARY KEY (mode, pid, unit));
CREATE TABLE additional_data (mode TEXT NOT NULL, pid TEXT NOT NULL, refresh_rate INTEGER NOT NULL,
    value_step INTEGER NOT NULL, PRIMARY KEY (mode, pid));

INSERT INTO pids VALUES ('01', '04', 1, 'Calculated engine load', 'LOAD');
INSERT INTO pids VALUES ('01', '05', 1, 'Engine coolant temperature', 'ECT');
INSERT INTO pids VALUES ('01', '06', 1, 'Short term fuel trim, bank 1', 'STFT1');
INSERT INTO pids VALUES ('01', '07', 1, 'Long term fuel trim, bank 1', 'LTFT1');
INSERT INTO pids VALUES ('01', '0A', 1, 'Fuel pressure', 'FP');
INSERT INTO pids VALUES ('01', '0B', 1, 'Intake manifold absolute pressure', 'MAP');
INSERT INTO pids VALUES ('01', '0C', 2, 'Engine RPM', 'RPM');
INSERT INTO pids VALUES ('01', '0D', 1, 'Vehicle speed', 'VSS');
INSERT INTO pids VALUES ('01', '0E', 1, 'Timing advance', 'TA');
INSERT INTO pids VALUES ('01', '0F', 1, 'Intake air temperature', 'IAT');
INSERT INTO pids VALUES ('01', '10', 2, 'Mass air flow rate', 'MAF');
INSERT INTO pids VALUES ('01', '11', 1, 'Throttle position', 'TP');
INSERT INTO pids VALUES ('01', '1F', 2, 'Run time since engine start', 'RUN');
INSERT INTO pids VALUES ('01', '21', 2, 'Distance traveled with MIL on', 'MIL');
INSERT INTO pids VALUES ('01', '2F', 1, 'Fuel tank level input', 'FUEL');
INSERT INTO pids VALUES ('01', '33', 1, 'Absolute barometric pressure', 'BARO');
INSERT INTO pids VALUES ('01', '42', 2, 'Control module voltage', 'VPWR');
INSERT INTO pids VALUES ('01', '46', 1, 'Ambient air temperature', 'AAT');
INSERT INTO pids VALUES ('01', '5C', 1, 'Engine oil temperature', 'EOT');

INSERT INTO pid_values VALUES ('01', '04', '0', '100', 1, '%', 'A*100/255');
INSERT INTO pid_values VALUES ('01', '05', '-40', '215', 0, '°C', 'A-40');
INSERT INTO pid_values VALUES ('01', '05', '-40', '419', 0, '°F', '(A-40)*9/5+32');
INSERT INTO pid_values VALUES ('01', '06', '-100', '99.2', 1, '%', 'A*100/128-100');
INSERT INTO pid_values VALUES ('01', '07', '-100', '99.2', 1, '%', 'A*100/128-100');
INSERT INTO pid_values VALUES ('01', '0A', '0', '765', 0, 'kPa', 'A*3');
INSERT INTO pid_values VALUES ('01', '0B', '0', '255', 0, 'kPa', 'A');
INSERT INTO pid_values VALUES ('01', '0C', '0', '16384', 0, 'rpm', '(A*256+B)/4');
INSERT INTO pid_values VALUES ('01', '0D', '0', '255', 0, 'km/h', 'A');
INSERT INTO pid_values VALUES ('01', '0D', '0', '158.5', 1, 'mph', 'A*0.621371');
INSERT INTO pid_values VALUES ('01', '0E', '-64', '63.5', 1, '°', 'A/2-64');
INSERT INTO pid_values VALUES ('01', '0F', '-40', '215', 0, '°C', 'A-40');
INSERT INTO pid_values VALUES ('01', '0F', '-40', '419', 0, '°F', '(A-40)*9/5+32');
INSERT INTO pid_values VALUES ('01', '10', '0', '655.35', 2, 'g/s', '(A*256+B)/100');
INSERT INTO pid_values VALUES ('01', '11', '0', '100', 1, '%', 'A*100/255');
INSERT INTO pid_values VALUES ('01', '1F', '0', '65535', 0, 's', 'A*256+B');
INSERT INTO pid_values VALUES ('01', '21', '0', '65535', 0, 'km', 'A*256+B');
INSERT INTO pid_values VALUES ('01', '21', '0', '40722', 0, 'mi', '(A*256+B)*0.621371');
INSERT INTO pid_values VALUES ('01', '2F', '0', '100', 1, '%', 'A*100/255');
INSERT INTO pid_values VALUES ('01', '33', '0', '255', 0, 'kPa', 'A');
INSERT INTO pid_values VALUES ('01', '42', '0', '65.535', 2, 'V', '(A*256+B)/1000');
INSERT INTO pid_values VALUES ('01', '46', '-40', '215', 0, '°C', 'A-40');
INSERT INTO pid_values VALUES ('01', '46', '-40', '419', 0, '°F', '(A-40)*9/5+32');
INSERT INTO pid_values VALUES ('01', '5C', '-40', '210', 0, '°C', 'A-40');
INSERT INTO pid_values VALUES ('01', '5C', '-40', '410', 0, '°F', '(A-40)*9/5+32');

INSERT INTO additional_data VALUES ('01', '04', 500, 10);
INSERT INTO additional_data VALUES ('01', '05', 2000, 20);
INSERT INTO additional_data VALUES ('01', '06', 500, 20);
INSERT INTO additional_data VALUES ('01', '07', 2000, 20);
INSERT INTO additional_data VALUES ('01', '0A', 1000, 50);
INSERT INTO additional_data VALUES ('01', '0B', 500, 20);
INSERT INTO additional_data VALUES ('01', '0C', 250, 1000);
INSERT INTO additional_data VALUES ('01', '0D', 500, 20);
INSERT INTO additional_data VALUES ('01', '0E', 500, 8);
INSERT INTO additional_data VALUES ('01', '0F', 2000, 20);
INSERT INTO additional_data VALUES ('01', '10', 500, 50);
INSERT INTO additional_data VALUES ('01', '11', 250, 10);
INSERT INTO additional_data VALUES ('01', '1F', 1000, 6000);
INSERT INTO additional_data VALUES ('01', '21', 5000, 5000);
INSERT INTO additional_data VALUES ('01', '2F', 5000, 10);
INSERT INTO additional_data VALUES ('01', '33', 5000, 20);
INSERT INTO additional_data VALUES ('01', '42', 1000, 2);
INSERT INTO additional_data VALUES ('01', '46', 5000, 20);
INSERT INTO additional_data VALUES ('01', '5C', 2000, 20);
